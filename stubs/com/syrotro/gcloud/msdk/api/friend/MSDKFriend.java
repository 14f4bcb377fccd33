// Stand-in for the social service's share and friend API. Nothing leaves the device: a request counts
// as delivered when the channel's app is installed and the request has what its type needs; the
// answer goes to the friend observer on the main looper, and the last request is kept. The friend
// list of the signed-in account is read from a file in the app's files folder (msdk_friend.json, a
// JSON list of objects with MSDKFriendInfo's fields): empty when there is no file, BAD_DATA when it
// does not parse, NEED_LOGIN when nobody is signed in.
package com.syrotro.gcloud.msdk.api.friend;

import com.syrotro.gcloud.msdk.api.MSDKRet;
import com.syrotro.gcloud.msdk.api.login.MSDKLogin;
import com.syrotro.gcloud.msdk.api.tools.MSDKTools;
import com.syrotro.gcloud.msdk.pixui.core.MSDKPlatform;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

public class MSDKFriend {
    private static final int SHARE = 211;
    private static final int SEND_MESSAGE = 212;
    private static final int QUERY_FRIENDS = 213;
    private static final int ADD_FRIEND = 214;
    // Request types.
    private static final int TEXT = 10000;
    private static final int LINK = 10001;
    private static final int IMAGE = 10002;
    private static final int INVITE_WX_FRIEND = 10003;
    private static final int INVITE_QQ_FRIEND = 20003;
    public static final String FRIEND_FILE = "msdk_friend.json";

    private static MSDKFriendObserver observer;
    public static MSDKFriendReqInfo lastRequest;
    public static String lastChannel;

    public static void setFriendObserver(MSDKFriendObserver friendObserver) {
        observer = friendObserver;
    }

    public static void share(MSDKFriendReqInfo req, String channel) {
        deliver(SHARE, req, channel);
    }

    public static void sendMessage(MSDKFriendReqInfo req, String channel) {
        deliver(SEND_MESSAGE, req, channel);
    }

    public static void addFriend(MSDKFriendReqInfo req, String channel) {
        deliver(ADD_FRIEND, req, channel);
    }

    public static void queryFriends() {
        final MSDKFriendRet ret = new MSDKFriendRet();
        ret.methodNameID = QUERY_FRIENDS;
        if (MSDKLogin.getLoginRet().channelID == 0) {
            ret.retCode = MSDKRet.NEED_LOGIN;
            ret.retMsg = "not logged in";
        } else {
            try {
                String text = MSDKPlatform.readFile(FRIEND_FILE);
                JSONArray list = new JSONArray(text == null ? "[]" : text);
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    MSDKFriendInfo info = new MSDKFriendInfo();
                    info.userName = item.optString("userName", info.userName);
                    info.openid = item.optString("openid", info.openid);
                    info.gender = item.optInt("gender", info.gender);
                    info.pictureUrl = item.optString("pictureUrl", info.pictureUrl);
                    info.province = item.optString("province", info.province);
                    info.city = item.optString("city", info.city);
                    info.country = item.optString("country", info.country);
                    info.language = item.optString("language", info.language);
                    ret.friendInfoList.add(info);
                }
                ret.retMsg = "success";
            } catch (IOException | JSONException e) {
                ret.retCode = MSDKRet.BAD_DATA;
                ret.retMsg = "unreadable friends: " + e.getMessage();
                ret.friendInfoList.clear();
            }
        }
        MSDKPlatform.post(() -> {
            if (observer != null) {
                observer.onQueryFriendNotify(ret);
            }
        });
    }

    private static void deliver(int method, MSDKFriendReqInfo req, String channel) {
        lastRequest = req;
        lastChannel = channel;
        String pkg = "QQ".equals(channel) ? "com.tencent.mobileqq" : "WeChat".equals(channel) ? "com.tencent.mm" : null;
        final MSDKRet ret;
        if (pkg == null) {
            ret = new MSDKRet(method, MSDKRet.NOT_SUPPORTED, "channel not supported: " + channel);
        } else if (!MSDKTools.isAppInstalled(pkg)) {
            ret = new MSDKRet(method, MSDKRet.APP_NOT_INSTALLED, pkg + " not installed");
        } else if (!isWhole(method, req)) {
            ret = new MSDKRet(method, MSDKRet.INVALID_ARGUMENT, "incomplete request of type " + req.type);
        } else {
            ret = new MSDKRet(method, 0, "delivered");
        }
        MSDKPlatform.post(() -> {
            if (observer != null) {
                observer.onDeliverMessageNotify(ret);
            }
        });
    }

    private static boolean isWhole(int method, MSDKFriendReqInfo req) {
        if (method == ADD_FRIEND) {
            return filled(req.user);
        }
        switch (req.type) {
            case TEXT:
                return filled(req.title) || filled(req.desc);
            case LINK:
                return filled(req.link);
            case IMAGE:
                return filled(req.imagePath) && new File(req.imagePath).isFile();
            case INVITE_WX_FRIEND:
            case INVITE_QQ_FRIEND:
                return filled(req.user);
            default:
                return false;
        }
    }

    private static boolean filled(String s) {
        return s != null && !s.isEmpty();
    }
}
