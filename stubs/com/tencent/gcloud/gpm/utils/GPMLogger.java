// Stand-in for the performance SDK's (GPM) logger: writes to android.util.Log.
package com.tencent.gcloud.gpm.utils;

import android.util.Log;

public final class GPMLogger {
    private static final String TAG = "GPM";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
