// Stand-in for the crash-report service's CrashReport: logs and keeps in memory what the app hands
// it (nothing is uploaded); both test crashes throw.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashReport {
    private static final String TAG = "CrashReport";

    private static boolean enabled = true;
    private static String userId;
    private static int userSceneTag;
    private static final Map<String, String> userData = new HashMap<>();
    private static final List<Throwable> caughtExceptions = new ArrayList<>();

    public static void enableBugly(boolean enable) {
        Log.d(TAG, "enableBugly " + enable);
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setUserId(String id) {
        Log.d(TAG, "setUserId " + id);
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

    public static void putUserData(Context context, String key, String value) {
        Log.d(TAG, "putUserData " + key + "=" + value);
        userData.put(key, value);
    }

    public static String getUserData(String key) {
        return userData.get(key);
    }

    public static void setUserSceneTag(Context context, int tag) {
        Log.d(TAG, "setUserSceneTag " + tag);
        userSceneTag = tag;
    }

    public static int getUserSceneTag() {
        return userSceneTag;
    }

    /** Kept only while reporting is enabled. */
    public static void postCatchedException(Throwable e) {
        Log.d(TAG, "postCatchedException " + e);
        if (enabled) caughtExceptions.add(e);
    }

    public static List<Throwable> getCaughtExceptions() {
        return caughtExceptions;
    }

    public static void testJavaCrash() {
        throw new RuntimeException("test Java crash");
    }

    public static void testNativeCrash() {
        throw new IllegalStateException("test native crash (no native library here)");
    }
}
