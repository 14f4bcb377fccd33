package com.zentarel.lib.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syrotro.gcloud.msdk.api.MSDKRet;
import com.syrotro.gcloud.msdk.api.login.MSDKLoginRet;
import com.zentarel.lib.bean.PayBean;
import com.zentarel.lib.bean.UserBean;

import org.json.JSONObject;
import org.junit.Test;

public class SdkInitLoginTest extends MsdkTestBase {

    @Test
    public void creatingTheGameActivityInitializesTheSdk() {
        assertEquals(0, SDKHelper.getSDKInitStatus());
        assertEquals("10430644", SDKHelper.getChannelID());
    }

    @Test
    public void qqLoginSendsTheUserWithPayTokenAsOpenKey() throws Exception {
        SDKHelper.login("QQ", "all", "", "");
        idle();
        JSONObject user = new JSONObject(last("login"));
        JSONObject pay = user.getJSONObject("pay");
        assertEquals(2, user.getInt("platform"));
        assertEquals("QQ", user.getString("channel"));
        assertEquals(user.getString("openId"), pay.getString("openID"));
        assertFalse(pay.getString("payToken").isEmpty());
        assertEquals(pay.getString("payToken"), pay.getString("openKey"));
        assertNotEquals(pay.getString("accessToken"), pay.getString("openKey"));
        assertEquals("openid", pay.getString("sessionID"));
        assertEquals("kp_actoken", pay.getString("sessionType"));
        assertEquals(2, activity.getPlatform());
        assertEquals("10430644", SDKHelper.getRegisterChannelID());
        assertEquals(pay.getString("openKey"), PayBean.getImpl().getOpenKey());
    }

    @Test
    public void weChatLoginCodeUsesTheAccessTokenAsOpenKey() throws Exception {
        SDKHelper.loginCode("WeChat", "snsapi_userinfo", "", "");
        idle();
        JSONObject user = new JSONObject(last("login"));
        JSONObject pay = user.getJSONObject("pay");
        assertEquals(1, user.getInt("platform"));
        assertEquals(user.getString("token"), pay.getString("openKey"));
        assertEquals("hy_gameid", pay.getString("sessionID"));
        assertEquals("wc_actoken", pay.getString("sessionType"));
    }

    @Test
    public void anotherChannelSendsTheBareRetCode() {
        SDKHelper.login("Guest", "", "", "");
        idle();
        assertEquals(String.valueOf(MSDKRet.NOT_SUPPORTED), last("login"));
    }

    @Test
    public void autoLoginAndUserInfoNeedALogin() throws Exception {
        SDKHelper.loginAuto();
        SDKHelper.getMyInfo();
        idle();
        assertEquals(String.valueOf(MSDKRet.NEED_LOGIN), last("login"));
        assertNull(last("userInfo"));

        SDKHelper.login("QQ", "all", "", "");
        idle();
        String openId = new JSONObject(last("login")).getString("openId");
        SDKHelper.loginAuto();
        SDKHelper.getMyInfo();
        idle();
        assertEquals(openId, new JSONObject(last("login")).getString("openId"));
        assertEquals(openId, new JSONObject(last("userInfo")).getString("openId"));

        SDKHelper.logout("QQ", "", false);
        SDKHelper.loginAuto();
        idle();
        assertEquals(String.valueOf(MSDKRet.NEED_LOGIN), last("login"));
        assertEquals(0, activity.getPlatform());
    }

    @Test
    public void isInstalledMapsOnlyPlatformsOneAndTwo() {
        install("com.tencent.mm");
        assertTrue(SDKHelper.isInstalled(1));
        assertFalse(SDKHelper.isInstalled(2));
        assertFalse(SDKHelper.isInstalled(3));
        assertTrue(SDKHelper.isInstalledByPackageName("com.tencent.mm"));
    }

    @Test
    public void loginKeepsOpenFromOnlyForTheWakeupAccountAndPlatform() throws Exception {
        LoginObserver observer = new LoginObserver(activity, "test");
        UserBean.getImpl().setOpenFrom(2);
        UserBean.getImpl().setOpenFromOpenID("A");
        observer.onLoginRetNotify(loginRet("QQ", 2, "A"));
        assertEquals(2, new JSONObject(last("login")).getInt("openFrom"));
        observer.onLoginRetNotify(loginRet("QQ", 2, "B"));
        assertEquals(0, new JSONObject(last("login")).getInt("openFrom"));
        observer.onLoginRetNotify(loginRet("WeChat", 1, "A"));
        assertEquals(0, new JSONObject(last("login")).getInt("openFrom"));
    }

    @Test
    public void loginWithUnreadableChannelInfoSendsEmpty() {
        MSDKLoginRet ret = loginRet("QQ", 2, "A");
        ret.channelInfo = "not json";
        new LoginObserver(activity, "test").onLoginRetNotify(ret);
        assertEquals("", last("login"));
    }

    private static MSDKLoginRet loginRet(String channel, int channelID, String openID) {
        MSDKLoginRet ret = new MSDKLoginRet();
        ret.methodNameID = 111;
        ret.channel = channel;
        ret.channelID = channelID;
        ret.openID = openID;
        ret.channelInfo = "{}";
        return ret;
    }
}
