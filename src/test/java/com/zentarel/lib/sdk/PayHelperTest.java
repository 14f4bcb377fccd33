package com.zentarel.lib.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.local.PreInitParam;
import com.zentarel.lib.bean.UserBean;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Payments as the game asks for them: PayHelper's static entry points, answered by the billing stand-in. */
@Config(shadows = PayHelperTest.ShadowPayHelper.class)
public class PayHelperTest extends MsdkTestBase {

    @Implements(PayHelper.class)
    public static class ShadowPayHelper extends ShadowActivity {
        @Implementation protected static void nativePayCallback(String s) { record("pay", s); }
    }

    // The game's order: the pay fields of the sign-in, plus the server and the amount.
    private static JSONObject order(JSONObject pay) throws JSONException {
        return new JSONObject(pay.toString()).put("serverID", "1001").put("saveValue", "60").put("isCanChange", false);
    }

    private static JSONObject signedOutOrder() throws JSONException {
        return order(new JSONObject().put("offerID", "1450000001").put("openID", "").put("openKey", "")
                .put("sessionID", "openid").put("sessionType", "kp_actoken").put("pf", "").put("pfKey", ""));
    }

    @Test
    public void paymentsAfterSignInAnswerUnpaid() throws Exception {
        PreInitParam.setPayParam("1450000001", "test");
        SDKHelper.login("QQ", "all", "", "");
        idle();
        JSONObject pay = new JSONObject(last("login")).getJSONObject("pay");
        assertEquals("1450000001", pay.getString("offerID"));
        calls.clear();

        PayHelper.initMidasPayAPI(new JSONObject(pay.toString()).put("env", "test").toString());
        PayHelper.pay(order(pay).toString());
        PayHelper.payGoods(order(pay).put("prodcutID", "gold_60").toString());
        PayHelper.payVIP(order(pay).put("serviceCode", "VIP").put("serviceName", "VIP").put("remark", "")
                .put("serviceType", 1).toString());
        idle();

        assertEquals("test", ShadowLog.getLogsForTag("initMidasPayAPI").get(0).msg);
        assertEquals(3, calls.size());
        for (String call : calls) {
            assertTrue(call, call.startsWith("pay "));
            JSONObject answer = new JSONObject(call.substring(4));
            assertEquals(call, 2, answer.getInt("resultCode"));
            assertEquals(1, answer.getInt("payState"));
            assertEquals(0, answer.getInt("realSaveNum"));
        }

        // A parameter error (no server) is not paid either.
        calls.clear();
        PayHelper.pay(order(pay).put("serverID", "").toString());
        idle();
        JSONObject answer = new JSONObject(last("pay"));
        assertEquals(-1, answer.getInt("resultCode"));
        assertEquals(1, answer.getInt("payState"));
    }

    @Test
    public void paymentWithoutLoginSignsInWithTheUserPlatform() throws Exception {
        UserBean.getImpl().setPlatform(1);
        PayHelper.pay(signedOutOrder().toString());
        idle();
        JSONObject login = new JSONObject(last("login"));
        assertEquals(1, login.getInt("platform"));
        assertEquals("wc_actoken", login.getJSONObject("pay").getString("sessionType"));
        assertNull(last("pay"));

        // A platform that is neither WeChat nor QQ starts no sign-in.
        calls.clear();
        UserBean.getImpl().setPlatform(0);
        PayHelper.payGoods(signedOutOrder().toString());
        idle();
        assertTrue(calls.toString(), calls.isEmpty());
    }

    @Test
    public void aMissingKeyShowsTheRetryToast() throws Exception {
        JSONObject order = order(new JSONObject().put("offerID", "1").put("openID", "o").put("openKey", "k")
                .put("sessionID", "openid").put("sessionType", "kp_actoken").put("pf", "p").put("pfKey", "pk"));
        PayHelper.pay(new JSONObject(order.toString()).put("saveValue", null).toString());
        assertRetryToast();
        PayHelper.payGoods(new JSONObject(order.toString()).put("isCanChange", null).toString());
        assertRetryToast();
        // serviceType is missing
        PayHelper.payVIP(new JSONObject(order.toString()).put("serviceCode", "VIP").put("serviceName", "VIP")
                .put("remark", "").toString());
        assertRetryToast();
        assertNull(last("pay"));
    }

    private static void assertRetryToast() {
        idle();
        assertEquals("发起支付失败，请重试", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }
}
