// Stand-in for the social service's group API: a small store of one group per union ID in the app's
// SharedPreferences; each call answers the group observer on the main looper.
package com.syrotro.gcloud.msdk.api.group;

import android.content.SharedPreferences;

import com.syrotro.gcloud.msdk.api.MSDKRet;
import com.syrotro.gcloud.msdk.pixui.core.MSDKPlatform;

public class MSDKGroup {
    private static final int CREATE = 311;
    private static final int GET_STATE = 314;
    private static final int JOIN = 315;
    private static final int UNBIND = 316;
    private static final int RELATION = 319;
    // thirdCodes of a refusal.
    private static final int NO_UNION = 2001;
    private static final int HAS_GROUP = 2002;
    private static final int NO_GROUP = 2003;
    private static final String PREFS = "msdk_group";

    private static MSDKGroupObserver observer;

    public static void setGroupObserver(MSDKGroupObserver groupObserver) {
        observer = groupObserver;
    }

    public static void createGroup(String unionID, String groupName, String userName, String zoneID,
                                   String roleID, String extraJson) {
        SharedPreferences store = store(CREATE, unionID);
        if (store == null) {
            return;
        }
        if (store.contains(unionID)) {
            answer(CREATE, HAS_GROUP, 1);
            return;
        }
        store.edit().putString(unionID, groupName == null ? "" : groupName).apply();
        answer(CREATE, 0, 1);
    }

    public static void joinGroup(String unionID, String groupName, String userName, String zoneID, String extraJson) {
        SharedPreferences store = store(JOIN, unionID);
        if (store != null) {
            answer(JOIN, store.contains(unionID) ? 0 : NO_GROUP, store.contains(unionID) ? 1 : 0);
        }
    }

    public static void getGroupRelation(String unionID, String extraJson) {
        SharedPreferences store = store(RELATION, unionID);
        if (store != null) {
            answer(RELATION, 0, store.contains(unionID) ? 1 : 0);
        }
    }

    public static void getGroupState(String unionID, String zoneID, String extraJson) {
        SharedPreferences store = store(GET_STATE, unionID);
        if (store != null) {
            answer(GET_STATE, 0, store.contains(unionID) ? 1 : 0);
        }
    }

    public static void unbindGroup(String unionID, String unionName, String zoneID, String roleID, String extraJson) {
        SharedPreferences store = store(UNBIND, unionID);
        if (store == null) {
            return;
        }
        if (!store.contains(unionID)) {
            answer(UNBIND, NO_GROUP, 0);
            return;
        }
        store.edit().remove(unionID).apply();
        answer(UNBIND, 0, 0);
    }

    // The store, or null after answering a refusal when there is no union ID (or no app yet).
    private static SharedPreferences store(int method, String unionID) {
        SharedPreferences store = MSDKPlatform.prefs(PREFS);
        if (unionID == null || unionID.isEmpty() || store == null) {
            answer(method, NO_UNION, 0);
            return null;
        }
        return store;
    }

    private static void answer(int method, int thirdCode, int status) {
        final MSDKGroupRet ret = new MSDKGroupRet();
        ret.methodNameID = method;
        ret.retCode = thirdCode == 0 ? 0 : MSDKRet.THIRD_ERROR;
        ret.thirdCode = thirdCode;
        ret.retMsg = thirdCode == 0 ? "success" : "refused";
        ret.status = status;
        MSDKPlatform.post(() -> {
            if (observer != null) {
                observer.onLoadGroupData(ret);
            }
        });
    }
}
