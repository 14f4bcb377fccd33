/*
 * Carries QQ and WeChat group actions from callers on any thread to the MSDKGroup API. Each static
 * method stores its arguments in a Bundle under fixed keys and posts a message code to one
 * Handler. handleMessage passes the Bundle to the matching instance method on Native.context,
 * which reads those keys back. The methods that call MSDKGroup wrap that call in a try block that
 * only logs failures. The QQ bind-V2 and WeChat create paths also record the target platform in
 * the shared static CreateGroupType, and the class declares native callback methods for results.
 */
package com.zentarel.lib.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.syrotro.gcloud.msdk.api.group.MSDKGroup;
import com.zentarel.lib.Native;

import org.json.JSONObject;

public class GroupHelper extends XGHelper {
    /**
     * These codes are read only by this class's own handler; values 1 to 6 also appear in
     * BuglyHelper's codes, which causes no clash because each class posts to and reads from its
     * own Handler.
     */
    private final static int QUERY_QQ_GROUP_INFO = 0x0001;
    private final static int QUERY_QQ_GROUP_KEY = 0x0002;
    private final static int BIND_QQ_GROUP = 0x0003;
    private final static int UNBIND_QQ_GROUP = 0x0004;
    private final static int JOIN_QQ_GROUP = 0x0005;
    private final static int QUERY_WX_GROUP_INFO = 0x0006;
    private final static int CREATE_WX_GROUP = 0x0007;
    private final static int JOIN_WX_GROUP = 0x0008;
    private final static int BIND_QQ_GROUP_V2 = 0x0009;
    private final static int QUERY_GROUP_STATE = 0x000A;
    private final static int UNBIND_GROUP = 0x000B;

    /**
     * Bound to the Looper of the thread that first initializes this class; each case calls the
     * instance method named after its static sender, except QUERY_GROUP_STATE, which goes to
     * getGroupState.
     */
    private static Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);

            final Bundle bundle = msg.getData();

            switch (msg.what) {
                case QUERY_QQ_GROUP_INFO:
                    Native.context.queryQQGroupInfo(bundle);
                    break;
                case QUERY_QQ_GROUP_KEY:
                    Native.context.queryQQGroupKey(bundle);
                    break;
                case BIND_QQ_GROUP:
                    Native.context.bindQQGroup(bundle);
                    break;
                case UNBIND_QQ_GROUP:
                    Native.context.unbindQQGroup(bundle);
                    break;
                case JOIN_QQ_GROUP:
                    Native.context.joinQQGroup(bundle);
                    break;
                case QUERY_WX_GROUP_INFO:
                    Native.context.queryWXGroupInfo(bundle);
                    break;
                case CREATE_WX_GROUP:
                    Native.context.createWXGroup(bundle);
                    break;
                case JOIN_WX_GROUP:
                    Native.context.joinWXGroup(bundle);
                    break;
                case BIND_QQ_GROUP_V2:
                    Native.context.bindQQGroupV2(bundle);
                    break;
                case QUERY_GROUP_STATE:
                    Native.context.getGroupState(bundle);
                    break;
                case UNBIND_GROUP:
                    Native.context.unbindGroup(bundle);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The action runs later on the handler's thread, so a caller gets no result or failure from
     * this call.
     */
    private static void sendMessage(final int type, final Bundle bundle) {
        final Message msg = new Message();
        msg.setData(bundle);
        msg.what = type;
        handler.sendMessage(msg);
    }

    /**
     * The keys put here are exactly the ones queryQQGroupInfo(Bundle) reads; renaming a key on one
     * side alone leaves the reader with null.
     */
    public static void queryQQGroupInfo(final String unionID, final String zoneID) {
        final Bundle bundle = new Bundle();
        bundle.putString("unionID", unionID);
        bundle.putString("zoneID", zoneID);
        sendMessage(QUERY_QQ_GROUP_INFO, bundle);
    }

    public static void queryQQGroupKey(final String groupOpenID) {
        final Bundle bundle = new Bundle();
        bundle.putString("groupOpenID", groupOpenID);
        sendMessage(QUERY_QQ_GROUP_KEY, bundle);
    }

    public static void bindQQGroup(final String unionID, final String unionName, final String zoneID, final String signature) {
        final Bundle bundle = new Bundle();
        bundle.putString("unionID", unionID);
        bundle.putString("unionName", unionName);
        bundle.putString("zoneID", zoneID);
        bundle.putString("signature", signature);
        sendMessage(BIND_QQ_GROUP, bundle);
    }

    /**
     * Sends roleId, partition and roleName beyond what bindQQGroup sends; the handler turns
     * partition into JSON before calling MSDKGroup.createGroup.
     */
    public static void bindQQGroupV2(final String unionID, final String unionName, final String zoneID, final String roleId, final String partition, final String roleName) {
        final Bundle bundle = new Bundle();
        bundle.putString("unionID", unionID);
        bundle.putString("unionName", unionName);
        bundle.putString("zoneID", zoneID);
        bundle.putString("roleId", roleId);
        bundle.putString("partition", partition);
        bundle.putString("roleName", roleName);
        sendMessage(BIND_QQ_GROUP_V2, bundle);
    }

    public static void unbindQQGroup(final String groupOpenID, final String unionID) {
        final Bundle bundle = new Bundle();
        bundle.putString("groupOpenID", groupOpenID);
        bundle.putString("unionID", unionID);
        sendMessage(UNBIND_QQ_GROUP, bundle);
    }

    public static void joinQQGroup(final String groupKey) {
        final Bundle bundle = new Bundle();
        bundle.putString("groupKey", groupKey);
        sendMessage(JOIN_QQ_GROUP, bundle);
    }

    public static void queryWXGroupInfo(final String unionID, final String openID) {
        final Bundle bundle = new Bundle();
        bundle.putString("unionID", unionID);
        bundle.putString("openID", openID);
        sendMessage(QUERY_WX_GROUP_INFO, bundle);
    }

    public static void getGroupState(final String unionID, final String zoneID, final String extraJson) {
        final Bundle bundle = new Bundle();
        bundle.putString("unionID", unionID);
        bundle.putString("zoneID", zoneID);
        bundle.putString("extraJson", extraJson);
        sendMessage(QUERY_GROUP_STATE, bundle);
    }

    /**
     * The key here is "roleID", while bindQQGroupV2 uses "roleId"; each reader matches the
     * spelling of its own writer, so the two sides must be changed together.
     */
    public static void unbindGroup(final String unionID, final String unionName, final String zoneID, final String roleID, final String extraJson) {
        final Bundle bundle = new Bundle();
        bundle.putString("unionID", unionID);
        bundle.putString("unionName", unionName);
        bundle.putString("zoneID", zoneID);
        bundle.putString("roleID", roleID);
        bundle.putString("extraJson", extraJson);
        sendMessage(UNBIND_GROUP, bundle);
    }

    public static void createWXGroup(final String unionID, final String chatRoomName, final String chatRoomNickName) {
        final Bundle bundle = new Bundle();
        bundle.putString("unionID", unionID);
        bundle.putString("chatRoomName", chatRoomName);
        bundle.putString("chatRoomNickName", chatRoomNickName);
        sendMessage(CREATE_WX_GROUP, bundle);
    }

    public static void joinWXGroup(final String unionID, final String chatRoomNickName) {
        final Bundle bundle = new Bundle();
        bundle.putString("unionID", unionID);
        bundle.putString("chatRoomNickName", chatRoomNickName);
        sendMessage(JOIN_WX_GROUP, bundle);
    }

    /// QQ群相关接口
    public void queryQQGroupInfo(final Bundle bundle) {
        final String unionID = bundle.getString("unionID");
        final String zoneID = bundle.getString("zoneID");
    }

    public void queryQQGroupKey(final Bundle bundle) {
        final String groupOpenID = bundle.getString("groupOpenID");
    }

    public void bindQQGroup(final Bundle bundle) {
        final String unionID = bundle.getString("unionID");
        final String unionName = bundle.getString("unionName");
        final String zoneID = bundle.getString("zoneID");
        final String signature = bundle.getString("signature");
    }

    /**
     * CreateGroupType is set first, so it reads "QQ" even when a later step in the block throws.
     */
    public void bindQQGroupV2(final Bundle bundle) {
        // QQ创建群
        try {
            Log.d("ddt_log_Java", "[GroupHelper] (bindQQGroupV2)");
            CreateGroupType = "QQ";
            String unionID = bundle.getString("unionID");
            String unionName = bundle.getString("unionName");
            String zoneID = bundle.getString("zoneID");
            String roleId = bundle.getString("roleId");
            String partition = bundle.getString("partition");
            String roleName = bundle.getString("roleName");

            // The partition becomes a one-field JSON object: partition "3" yields {"areaID":"3"},
            // while org.json drops a null value, so a null partition yields {}. JSONObject.put
            // declares the checked JSONException, which this try block absorbs.
            JSONObject areaJson = new JSONObject();
            areaJson.put("areaID", partition);

            // Argument order differs from the Bundle order: roleName goes third and zoneID fourth,
            // followed by roleId and the area JSON.
            MSDKGroup.createGroup(unionID, unionName, roleName, zoneID, roleId, areaJson.toString());
        } catch (Exception e) {
            // Any exception, including one from the SDK call, ends with only this error log; no
            // callback is invoked from here.
            Log.e("ddt_log_Java", "[GroupHelper] (bindQQGroupV2) error !");
        }
    }

    public void unbindQQGroup(final Bundle bundle) {
        final String groupOpenID = bundle.getString("groupOpenID");
        final String unionID = bundle.getString("unionID");
    }

    public void joinQQGroup(final Bundle bundle) {
        final String groupKey = bundle.getString("groupKey");
    }

    ///  微信群相关接口
    public void queryWXGroupInfo(final Bundle bundle) {
        try {
            Log.d("ddt_log_Java", "[GroupHelper] (queryWXGroupInfo)");
            String unionID = bundle.getString("unionID");
            String openID = bundle.getString("openID");
            MSDKGroup.getGroupRelation(unionID, "");
        } catch (Exception e) {
            Log.e("ddt_log_Java", "[GroupHelper] (queryWXGroupInfo) error !");
        }
    }

    public void getGroupState(final Bundle bundle) {
        try {
            Log.d("ddt_log_Java", "[GroupHelper] (getGroupState)");
            String unionID = bundle.getString("unionID");
            String zoneID = bundle.getString("zoneID");
            String extraJson = bundle.getString("extraJson");
            // extraJson is passed through as the caller gave it, without being parsed here.
            MSDKGroup.getGroupState(unionID, zoneID, extraJson);
        } catch (Exception e) {
            Log.e("ddt_log_Java", "[GroupHelper] (getGroupState) error !");
        }
    }

    public void unbindGroup(final Bundle bundle) {
        try {
            Log.d("ddt_log_Java", "[GroupHelper] (unbindGroup)");
            String unionID = bundle.getString("unionID");
            String unionName = bundle.getString("unionName");
            String zoneID = bundle.getString("zoneID");
            String roleID = bundle.getString("roleID");
            String extraJson = bundle.getString("extraJson");
            // The arguments keep the same order as the parameters of the static unbindGroup.
            MSDKGroup.unbindGroup(unionID, unionName, zoneID, roleID, extraJson);
        } catch (Exception e) {
            Log.e("ddt_log_Java", "[GroupHelper] (unbindGroup) error !");
        }
    }

    public void createWXGroup(final Bundle bundle) {
        // 微信创建群
        try {
            Log.d("ddt_log_Java", "[GroupHelper] (createWXGroup)");
            // Set to "WeChat" before the call, matching "QQ" in bindQQGroupV2; within this class
            // these two methods are the only writers of CreateGroupType.
            CreateGroupType = "WeChat";
            String unionID = bundle.getString("unionID");
            String chatRoomName = bundle.getString("chatRoomName");
            String chatRoomNickName = bundle.getString("chatRoomNickName");
            // Fills the name slots that the QQ path fills with unionName and roleName with
            // chatRoomName and chatRoomNickName, and passes empty strings for zone, role and area
            // JSON.
            MSDKGroup.createGroup(unionID, chatRoomName, chatRoomNickName, "", "", "");
        } catch (Exception e) {
            Log.e("ddt_log_Java", "[GroupHelper] (createWXGroup) error !");
        }
    }

    public void joinWXGroup(final Bundle bundle) {
        try {
            Log.d("ddt_log_Java", "[GroupHelper] (joinWXGroup)");
            String unionID = bundle.getString("unionID");
            String chatRoomNickName = bundle.getString("chatRoomNickName");
            MSDKGroup.joinGroup(unionID, "", "", "", "");
        } catch (Exception e) {
            Log.e("ddt_log_Java", "[GroupHelper] (joinWXGroup) error !");
        }
    }

    /**
     * Implemented in native code; their parameter types differ: the QQ bind callback takes a
     * boolean, the group-key, group-info and group-state callbacks take strings, and the rest take
     * an int.
     */
    public static native void nativeQueryQQGroupKeyCallback(final String groupKey);

    public static native void nativeBindQQGroupCallback(final boolean succ);

    public static native void nativeUnbindQQGroupCallback(final int succ);

    public static native void nativeQueryGroupInfoCallback(final String groupInfo);

    public static native void nativeCreateWXGroupCallback(final int succ);

    public static native void nativeJoinWXGroupCallback(final int succ);

    public static native void nativeGroupStateCallback(final String succ);

    public static native void nativeUnbindGroupCallback(final int succ);

    /**
     * Public and static, so one value is shared by all instances and threads; it stays "" until a
     * create call sets it.
     */
    public static String CreateGroupType = ""; // 创建群类型
}
