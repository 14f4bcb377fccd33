// Stand-in for the MSDK core's log helper: writes to android.util.Log under "MSDK" (or the tag given).
package com.syrotro.gcloud.msdk.pixui.core.tools;

import android.util.Log;

public class MSDKLog {
    private static final String TAG = "MSDK";

    public static void d(String tag, String msg) {
        Log.d(tag(tag), msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), msg);
    }

    private static String tag(String tag) {
        return tag == null || tag.isEmpty() ? TAG : tag;
    }
}
