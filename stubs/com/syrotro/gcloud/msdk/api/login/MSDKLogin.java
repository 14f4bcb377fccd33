// Stand-in for the sign-in service's login API. No network: "WeChat" and "QQ" each sign in one local
// account of this device (its openID made once at random), kept with the last login in the app's
// SharedPreferences; each call answers the login observer on the main looper.
package com.syrotro.gcloud.msdk.api.login;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.syrotro.gcloud.msdk.api.MSDKRet;
import com.syrotro.gcloud.msdk.api.tools.MSDKTools;
import com.syrotro.gcloud.msdk.pixui.core.MSDKPlatform;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

public class MSDKLogin {
    private static final String TAG = "MSDKLogin";
    private static final int LOGIN = 111;
    private static final int AUTO_LOGIN = 112;
    private static final int SWITCH_USER = 115;
    private static final int QUERY_USER_INFO = 116;
    private static final int LOGOUT = 117;
    private static final int WAKEUP = 119;
    // A wake-up for another account than the signed-in one.
    private static final int WAKEUP_OTHER_ACCOUNT = 1013;
    private static final String PREFS = "msdk_login";
    private static final String LAST = "last";
    private static final SecureRandom random = new SecureRandom();

    private static MSDKLoginObserver observer;
    // The other account of the last wake-up, until switchUser signs it in.
    private static String pendingChannel;
    private static String pendingOpenID;

    public static void setLoginObserver(MSDKLoginObserver loginObserver) {
        observer = loginObserver;
    }

    public static void login(String channel, String permissions, String subChannel, String extraJson) {
        SharedPreferences store = MSDKPlatform.prefs(PREFS);
        if (channelID(channel) == 0 || store == null) {
            answer(failure(LOGIN, MSDKRet.NOT_SUPPORTED, "channel not supported: " + channel));
            return;
        }
        String openID = store.getString(channel + "_openid", "");
        if (openID.isEmpty()) {
            openID = randomHex(16);
        }
        signIn(LOGIN, store, channel, openID);
    }

    public static void autoLogin() {
        MSDKLoginRet last = current();
        if (last == null) {
            answer(failure(AUTO_LOGIN, MSDKRet.NEED_LOGIN, "no login to restore"));
            return;
        }
        last.methodNameID = AUTO_LOGIN;
        answer(last);
    }

    public static void logout(String channel, String subChannel, boolean channelOnly) {
        SharedPreferences store = MSDKPlatform.prefs(PREFS);
        if (store != null) {
            store.edit().remove(LAST).apply();
        }
        pendingChannel = null;
        pendingOpenID = null;
        final MSDKRet ret = new MSDKRet(LOGOUT, 0, "logged out");
        MSDKPlatform.post(() -> {
            if (observer != null) {
                observer.onBaseRetNotify(ret);
            }
        });
    }

    public static void queryUserInfo() {
        MSDKLoginRet ret = current();
        if (ret == null) {
            answer(failure(QUERY_USER_INFO, MSDKRet.NEED_LOGIN, "not logged in"));
            return;
        }
        ret.methodNameID = QUERY_USER_INFO;
        ret.userName = ret.channel + "_" + ret.openID.substring(0, 6);
        answer(ret);
    }

    // Signs in the account of the last wake-up that differed from the signed-in one.
    public static boolean switchUser(boolean isKickOut, String extraJson) {
        SharedPreferences store = MSDKPlatform.prefs(PREFS);
        if (pendingOpenID == null || store == null) {
            return false;
        }
        signIn(SWITCH_USER, store, pendingChannel, pendingOpenID);
        pendingChannel = null;
        pendingOpenID = null;
        return true;
    }

    // channelID 0 when nobody is signed in.
    public static MSDKLoginRet getLoginRet() {
        MSDKLoginRet ret = current();
        return ret == null ? new MSDKLoginRet() : ret;
    }

    // A launch intent's extras that carry an account (MSDKPlatform.onNewIntent).
    public static void wakeup(Bundle extras) {
        JSONObject params = new JSONObject();
        MSDKRet ret = new MSDKRet(WAKEUP, 0, "wakeup");
        try {
            for (String key : extras.keySet()) {
                params.put(key, String.valueOf(extras.get(key)));
            }
            ret.extraJson = new JSONObject().put("params", params.toString()).toString();
        } catch (JSONException e) {
            Log.e(TAG, "wakeup: " + e);
        }
        String platform = params.optString("platform").toLowerCase();
        String channel = platform.contains("wechat") ? "WeChat" : platform.contains("qq") ? "QQ" : platform;
        String openID = params.optString("openid");
        MSDKLoginRet cur = current();
        if (cur != null && !(cur.channel.equals(channel) && cur.openID.equals(openID))) {
            ret.retCode = WAKEUP_OTHER_ACCOUNT;
            ret.retMsg = "another account";
            if (channelID(channel) != 0) {
                pendingChannel = channel;
                pendingOpenID = openID;
            }
        }
        MSDKPlatform.post(() -> {
            if (observer != null) {
                observer.onBaseRetNotify(ret);
            }
        });
    }

    private static void signIn(int method, SharedPreferences store, String channel, String openID) {
        MSDKLoginRet ret = new MSDKLoginRet();
        ret.methodNameID = method;
        ret.retMsg = "success";
        ret.openID = openID;
        ret.channel = channel;
        ret.channelID = channelID(channel);
        ret.token = randomHex(16);
        ret.pf = channel + "-" + MSDKTools.getConfigChannelID() + "-android";
        ret.pfKey = randomHex(16);
        ret.regChannelDis = MSDKTools.getConfigChannelID();
        JSONObject info = new JSONObject();
        JSONObject last = new JSONObject();
        try {
            if ("QQ".equals(channel)) {
                info.put("pay_token", randomHex(16));
            }
            ret.channelInfo = info.toString();
            last.put("openID", ret.openID).put("channel", channel).put("token", ret.token)
                    .put("pf", ret.pf).put("pfKey", ret.pfKey).put("channelInfo", ret.channelInfo)
                    .put("regChannelDis", ret.regChannelDis);
        } catch (JSONException e) {
            Log.e(TAG, "signIn: " + e);
        }
        store.edit().putString(channel + "_openid", openID).putString(LAST, last.toString()).apply();
        answer(ret);
    }

    // The last login, or null when there is none.
    private static MSDKLoginRet current() {
        SharedPreferences store = MSDKPlatform.prefs(PREFS);
        String saved = store == null ? null : store.getString(LAST, null);
        if (saved == null) {
            return null;
        }
        try {
            JSONObject last = new JSONObject(saved);
            MSDKLoginRet ret = new MSDKLoginRet();
            ret.openID = last.getString("openID");
            ret.channel = last.getString("channel");
            ret.channelID = channelID(ret.channel);
            ret.token = last.getString("token");
            ret.pf = last.getString("pf");
            ret.pfKey = last.getString("pfKey");
            ret.channelInfo = last.getString("channelInfo");
            ret.regChannelDis = last.getString("regChannelDis");
            return ret;
        } catch (JSONException e) {
            Log.e(TAG, "unreadable login: " + e);
            return null;
        }
    }

    private static int channelID(String channel) {
        if ("WeChat".equals(channel)) {
            return 1;
        }
        return "QQ".equals(channel) ? 2 : 0;
    }

    private static MSDKLoginRet failure(int method, int code, String msg) {
        MSDKLoginRet ret = new MSDKLoginRet();
        ret.methodNameID = method;
        ret.retCode = code;
        ret.retMsg = msg;
        return ret;
    }

    private static void answer(final MSDKLoginRet ret) {
        MSDKPlatform.post(() -> {
            if (observer != null) {
                observer.onLoginRetNotify(ret);
            }
        });
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x));
        }
        return sb.toString();
    }
}
