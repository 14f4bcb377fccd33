package com.telvatia.policy;

import android.content.Context;
import android.util.Log;

/**
 * 合规性政策日志
 */
public class MSDKPolicyLog {

    public static void d(Context context, String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(Context context, String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(Context context, String tag, String msg) {
        Log.e(tag, msg);
    }
}
