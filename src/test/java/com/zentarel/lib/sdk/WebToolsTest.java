package com.zentarel.lib.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;

public class WebToolsTest extends MsdkTestBase {

    private Uri opened() {
        return shadowOf(activity).getNextStartedActivity().getData();
    }

    @Test
    public void openUrlAddsTheSignedInAccountWhenAsked() throws Exception {
        SDKHelper.openUrl("https://game.example/page?a=1");
        idle();
        assertEquals("https://game.example/page?a=1", opened().toString());

        SDKHelper.login("WeChat", "", "", "");
        idle();
        String openId = new JSONObject(last("login")).getString("openId");
        SDKHelper.openUrl("https://game.example/page?a=1");
        idle();
        Uri uri = opened();
        assertEquals(openId, uri.getQueryParameter("openid"));
        assertEquals("WeChat", uri.getQueryParameter("channel"));
        assertEquals(uri.toString(), SDKHelper.getEncodeUrl("https://game.example/page?a=1"));

        // An empty link stays empty, so nothing opens.
        SDKHelper.openUrl("");
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        SDKHelper.openUrl("https://game.example/raw", 1, true, false, "", true);
        idle();
        assertEquals("https://game.example/raw", opened().toString());
    }

    @Test
    public void forceVerificationOpensItsUrl() {
        SDKHelper.openForceVerification("{\"url\":\"https://verify.example/\"}");
        SDKHelper.reportPrajna("serial-1");
        idle();
        assertEquals("https://verify.example/", opened().toString());
    }

    @Test
    public void xgClearCancelsTheShownNotifications() {
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(7, new Notification.Builder(activity).setContentTitle("t").build());
        XGHelper.clear("channel");
        idle();
        assertEquals(0, shadowOf(nm).size());
    }
}
