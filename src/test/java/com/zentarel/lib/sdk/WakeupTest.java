package com.zentarel.lib.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.syrotro.gcloud.msdk.api.MSDKRet;
import com.tencent.tmgp.ddtank.MainActivity;
import com.zentarel.lib.bean.UserBean;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class WakeupTest extends MsdkTestBase {

    private String loginQQ() throws Exception {
        SDKHelper.login("QQ", "all", "", "");
        idle();
        return new JSONObject(last("login")).getString("openId");
    }

    private void wakeup(String platform, String openid, String launchfrom) {
        Intent intent = new Intent().putExtra("platform", platform).putExtra("openid", openid);
        if (launchfrom != null) {
            intent.putExtra("launchfrom", launchfrom);
        }
        controller.newIntent(intent);
        idle();
    }

    @Test
    public void gameCenterWakeupOfTheSameAccountSendsOpenFrom() throws Exception {
        String openId = loginQQ();
        wakeup("qq_m", openId, "sq_gamecenter");
        assertEquals("sq_gamecenter", last("wakeup"));
        assertEquals(2, new JSONObject(last("openFrom")).getInt("openFrom"));
        assertNull(last("loginDiff"));
    }

    @Test
    public void launchFromTheWeChatGameCenterIsAWakeup() throws Exception {
        Intent launch = new Intent().putExtra("platform", "WeChat").putExtra("openid", "W")
                .putExtra("_wxobject_message_ext", "WX_GameCenter");
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        idle();
        assertEquals("WX_GameCenter", last("wakeup"));
        assertEquals(1, new JSONObject(last("openFrom")).getInt("openFrom"));
    }

    @Test
    public void anotherAccountAsksToSwitchAndSwitchSignsItIn() throws Exception {
        loginQQ();
        wakeup("QQ", "OTHER", null);
        assertEquals("2", last("loginDiff"));
        assertTrue(SDKHelper.loginSwitch(true));
        idle();
        assertEquals("OTHER", new JSONObject(last("login")).getString("openId"));
        assertFalse(SDKHelper.loginSwitch(true));
    }

    @Test
    public void plainWakeupOfAnotherAccountClearsOpenFrom() throws Exception {
        UserBean.getImpl().setOpenFrom(1);
        wakeup("wechat", "A", null);
        assertEquals(0, UserBean.getImpl().getOpenFrom());
        assertNull(last("openFrom"));
        assertNull(last("wakeup"));
    }

    @Test
    public void loginPageAndRestartCodesThroughTheObserver() throws Exception {
        LoginObserver observer = new LoginObserver(activity, "test");
        UserBean.getImpl().setOpenFrom(1);
        observer.onBaseRetNotify(new MSDKRet(119, 1012, ""));
        assertEquals(1, new JSONObject(last("showLogin")).getInt("openFrom"));
        observer.onBaseRetNotify(new MSDKRet(119, 20, ""));
        assertNull(last("restart"));
        observer.onBaseRetNotify(new MSDKRet(119, 9999, ""));
        assertEquals("", last("restart"));
    }
}
