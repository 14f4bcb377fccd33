package com.zentarel.lib.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syrotro.gcloud.msdk.api.MSDKRet;
import com.syrotro.gcloud.msdk.api.friend.MSDKFriend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ShareTest extends MsdkTestBase {
    private static final String QQ = "com.tencent.mobileqq";
    private static final String WX = "com.tencent.mm";

    private static String qq(int type, String targetUrl, String imageUrl, String messageExt) throws Exception {
        return new JSONObject().put("type", type).put("title", "t").put("desc", "d").put("targetUrl", targetUrl)
                .put("imageUrl", imageUrl).put("messageExt", messageExt).put("gameTag", "").put("thumbPath", "")
                .toString();
    }

    private File image() throws Exception {
        File f = new File(activity.getFilesDir(), "shot.jpg");
        f.createNewFile();
        return f;
    }

    @Test
    public void shareQQLinkIsDeliveredWhenQQIsInstalled() throws Exception {
        install(QQ);
        ShareHelper.shareQQ(qq(2, "http://game.example/x", "", "lvl3"));
        idle();
        assertEquals("0", last("share"));
        assertEquals(10001, MSDKFriend.lastRequest.type);
        assertEquals("{\"game_data\":\"lvl3\"}", MSDKFriend.lastRequest.extraJson);
    }

    @Test
    public void shareFailsWithoutTheAppOrAWholeRequest() throws Exception {
        ShareHelper.shareQQ(qq(2, "http://game.example/x", "", ""));
        idle();
        assertEquals(String.valueOf(MSDKRet.APP_NOT_INSTALLED), last("share"));

        install(QQ);
        ShareHelper.shareQQPhoto("{\"type\":2,\"imagePath\":\"/no/such.jpg\"}");
        idle();
        assertEquals(String.valueOf(MSDKRet.INVALID_ARGUMENT), last("share"));
        ShareHelper.shareQQPhoto("{\"type\":1,\"imagePath\":\"" + image() + "\"}");
        idle();
        assertEquals("0", last("share"));
    }

    @Test
    public void missingKeyOrNothingToSendSendsNothing() throws Exception {
        install(QQ);
        ShareHelper.shareQQ(qq(1, "", "/no/such.jpg", ""));
        ShareHelper.shareQQ("{\"type\":2,\"title\":\"t\"}");
        idle();
        assertNull(last("share"));
    }

    @Test
    public void weChatSharesFallBackToTextAndInvitesCarryTheirTags() throws Exception {
        install(WX);
        install(QQ);
        ShareHelper.shareWX("{\"title\":\"t\",\"desc\":\"d\",\"mediaTagName\":\"MSG\",\"messageExt\":\"\",\"imagePath\":\"/no\",\"thumbPath\":\"\"}");
        idle();
        assertEquals(10000, MSDKFriend.lastRequest.type);
        assertEquals("0", last("share"));

        ShareHelper.shareWXWithUrl("{\"type\":2,\"title\":\"t\",\"desc\":\"d\",\"mediaTagName\":\"\",\"messageExt\":\"\",\"targetUrl\":\"\",\"imagePath\":\"" + image() + "\",\"thumbPath\":\"\"}");
        idle();
        assertEquals(10002, MSDKFriend.lastRequest.type);

        ShareHelper.shareWXGameFriend("{\"openId\":\"F\",\"title\":\"t\",\"description\":\"d\",\"messageExt\":\"\",\"mediaTagName\":\"\",\"thumbMediaId\":\"\",\"msdkExtInfo\":\"\",\"thumbPath\":\"\"}");
        idle();
        assertEquals("{\"isFriendInGame\":true}", MSDKFriend.lastRequest.extraJson);
        assertEquals("0", last("share"));

        ShareHelper.shareQQGameFriend("{\"openId\":\"F\",\"title\":\"t\",\"summary\":\"s\",\"targetUrl\":\"u\",\"imageUrl\":\"i\",\"gameTag\":\"\"}");
        idle();
        assertEquals("QQ", MSDKFriend.lastChannel);
        assertEquals("{\"game_tag\":\"MSG_INVITE\"}", MSDKFriend.lastRequest.extraJson);
        assertEquals("0", last("share"));
    }

    @Test
    public void missingWeChatPhotoShowsItsToast() {
        install(WX);
        ShareHelper.shareWXPhoto("{\"type\":1,\"imagePath\":\"/no/such.jpg\",\"mediaTagName\":\"\",\"messageExt\":\"\",\"mediaAction\":\"\"}");
        idle();
        assertEquals("分享的图片未找到，请重试", ShadowToast.getTextOfLatestToast());
        assertNull(last("share"));
    }

    @Test
    public void addGameFriendToQQMapsItsFieldsAndDeeplinksOpen() {
        SDKHelper.addGameFriendToQQ("FOPEN", "hello", "join me");
        idle();
        assertEquals("FOPEN", MSDKFriend.lastRequest.user);
        assertEquals("hello", MSDKFriend.lastRequest.title);
        assertEquals("join me", MSDKFriend.lastRequest.desc);
        assertEquals("QQ", MSDKFriend.lastChannel);
        assertNull(last("share"));

        ShareHelper.shareDeeplink("{\"type\":1,\"url\":\"game://open\"}");
        idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("game://open", opened.getDataString());
    }

    @Test
    public void getFriendsInfoSendsTheSignedInAccountsFriendsFromTheFile() throws Exception {
        File file = new File(activity.getFilesDir(), MSDKFriend.FRIEND_FILE);
        JSONArray friends = new JSONArray()
                .put(new JSONObject().put("userName", "Ann").put("openid", "A1").put("gender", 2).put("pictureUrl", "a.png"))
                .put(new JSONObject().put("userName", "Bo").put("openid", "B2"));
        Files.write(file.toPath(), friends.toString().getBytes(StandardCharsets.UTF_8));
        SDKHelper.getFriendsInfo();
        idle();
        assertNull(last("friends"));

        SDKHelper.login("QQ", "all", "", "");
        idle();
        SDKHelper.getFriendsInfo();
        idle();
        JSONArray sent = new JSONArray(last("friends"));
        assertEquals(2, sent.length());
        for (int i = 0; i < 2; i++) {
            JSONObject friend = friends.getJSONObject(i);
            assertEquals(friend.getString("userName"), sent.getJSONObject(i).getString("nickName"));
            assertEquals(friend.getString("openid"), sent.getJSONObject(i).getString("openId"));
            for (String key : new String[]{"pictureUrl", "pictureSmall", "pictureMiddle", "pictureLarge"}) {
                assertEquals(friend.optString("pictureUrl"), sent.getJSONObject(i).getString(key));
            }
        }

        calls.clear();
        Files.write(file.toPath(), "[{broken".getBytes(StandardCharsets.UTF_8));
        SDKHelper.getFriendsInfo();
        idle();
        assertNull(last("friends"));
    }
}
