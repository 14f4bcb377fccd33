// Stand-in for the billing SDK's entry point. Nothing is ever charged here: a payment answers
// "not paid", a request without an openKey asks the app to sign in, a request that lacks a
// required field answers a parameter error, and network requests fail (there is no billing
// server). Answers go out on the main looper, as the SDK's would after its own screens.
package com.tencent.midas.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasMonthRequest;
import com.tencent.midas.api.request.APMidasNetRequest;

public class APMidasPayAPI {
    private static final String TAG = "APMidasPayAPI";
    private static final int RESULT_PARAM_ERROR = -1;
    private static final int RESULT_NOT_PAID = 2;
    private static final int PAY_STATE_NOT_PAID = 1;
    private static final int PROVIDE_STATE_NONE = -1;
    private static final int NET_ERROR_NO_SERVER = -1;

    private static String env = "release";
    private static boolean logEnable;

    public static void setEnv(String environment) {
        env = environment;
    }

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void init(Context context, APMidasBaseRequest request) {
        Log.i(TAG, "init: env=" + env + ", log=" + logEnable + ", offerId=" + request.offerId);
    }

    public static void launchPay(Activity activity, APMidasBaseRequest request, final IAPMidasPayCallBack callBack) {
        if (isEmpty(request.openKey)) {
            Log.i(TAG, "launchPay: no openKey, sign-in needed");
            post(new Runnable() {
                public void run() {
                    callBack.MidasPayNeedLogin();
                }
            });
            return;
        }
        final APMidasResponse response = new APMidasResponse();
        String missing = missingField(request);
        if (missing != null) {
            response.resultCode = RESULT_PARAM_ERROR;
            response.resultMsg = "param error: " + missing;
        } else {
            response.resultCode = RESULT_NOT_PAID;
            response.resultMsg = "not paid";
        }
        response.payState = PAY_STATE_NOT_PAID;
        response.provideState = PROVIDE_STATE_NONE;
        Log.i(TAG, "launchPay: " + response.resultMsg);
        post(new Runnable() {
            public void run() {
                callBack.MidasPayCallBack(response);
            }
        });
    }

    public static void launchNet(Activity activity, final APMidasNetRequest request, final IAPMidasNetCallBack callBack) {
        post(new Runnable() {
            public void run() {
                callBack.MidasNetError(request.reqType, NET_ERROR_NO_SERVER, "no billing server");
            }
        });
    }

    private static String missingField(APMidasBaseRequest request) {
        String[][] fields = {{"offerId", request.offerId}, {"openId", request.openId},
                {"sessionId", request.sessionId}, {"sessionType", request.sessionType},
                {"pf", request.pf}, {"zoneId", request.zoneId}};
        for (String[] field : fields) {
            if (isEmpty(field[1])) {
                return field[0];
            }
        }
        if (request instanceof APMidasMonthRequest && isEmpty(((APMidasMonthRequest) request).serviceCode)) {
            return "serviceCode";
        }
        return null;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
