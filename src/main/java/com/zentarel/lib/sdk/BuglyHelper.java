/*
 * Routes crash-reporting requests through one Handler before they reach the Bugly SDK. Each static
 * entry point packs its arguments into a Bundle under fixed keys and posts a message whose what
 * code names the action. handleMessage then passes that Bundle to the same-named instance method
 * on Native.context, which reads the keys back and calls CrashReport or InnerApi. The static and
 * instance halves must agree on every key string, or the instance side reads null.
 */
package com.zentarel.lib.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zentarel.lib.Native;
import com.zentarel.lib.photo.PhotoHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.bugly.crashreport.inner.InnerApi;

public class BuglyHelper extends PhotoHelper {
    public final static int BUGLY_REPORT_EXCEPTION = 0x0001;
    public final static int BUGLY_SET_USER_ID = 0x0002;
    public final static int BUGLY_SET_USER_VALUE = 0x0003;
    public final static int BUGLY_SET_TAG = 0x0004;
    public final static int BUGLY_TEST_NATIVE_CRASH = 0x0005;
    public final static int BUGLY_TEST_JAVA_CRASH = 0x0006;

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of whichever thread
     * first initializes this class, and every message is handled on that thread in posting order.
     */
    private static Handler handler = new Handler() {

        public void handleMessage(final Message msg) {
            super.handleMessage(msg);

            final Bundle bundle = msg.getData();

            // A what code with no case falls to default and is dropped without any effect.
            switch (msg.what) {
                case BUGLY_REPORT_EXCEPTION:
                    Native.context.reportException(bundle);
                    break;
                case BUGLY_SET_USER_ID:
                    Native.context.setUserId(bundle);
                    break;
                case BUGLY_SET_USER_VALUE:
                    Native.context.setUserValue(bundle);
                    break;
                case BUGLY_SET_TAG:
                    Native.context.setTag(bundle);
                    break;
                case BUGLY_TEST_NATIVE_CRASH:
                    CrashReport.testNativeCrash();
                    break;
                case BUGLY_TEST_JAVA_CRASH:
                    CrashReport.testJavaCrash();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns as soon as the message is queued, so callers never wait for the SDK call and see no
     * result from it.
     */
    private static void sendMessage(final int type, final Bundle bundle) {
        final Message msg = new Message();
        msg.setData(bundle);
        msg.what = type;
        handler.sendMessage(msg);
    }

    public static void reportException(final String msg, final String traceback) {
        final Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        bundle.putString("traceback", traceback);
        sendMessage(BUGLY_REPORT_EXCEPTION, bundle);
    }

    public static void setUserId(final String user_id) {
        final Bundle bundle = new Bundle();
        bundle.putString("userId", user_id);
        sendMessage(BUGLY_SET_USER_ID, bundle);
    }

    public static void setUserValue(final String key, final String value) {
        final Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putString("value", value);
        sendMessage(BUGLY_SET_USER_VALUE, bundle);
    }

    public static void setTag(final int tag) {
        final Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        sendMessage(BUGLY_SET_TAG, bundle);
    }
    
    /**
     * Test-crash requests carry an empty Bundle because their handler cases never read the data.
     */
    public static void testNativeCrash() {
        sendMessage(BUGLY_TEST_NATIVE_CRASH,new Bundle());
    }
    public static void testJavaCrash() {
        sendMessage(BUGLY_TEST_JAVA_CRASH, new Bundle());
    }

    /**
     * Reads the msg and traceback keys written by the static reportException; msg is dereferenced
     * before any check, so it must be non-null.
     */
    public void reportException(final Bundle bundle) {
        final String msg = bundle.getString("msg");
        final String traceback = bundle.getString("traceback");

        int category = 6;
        // the bracketed part of the message, brackets included, serves as the event id
        String event_id = "";
        if (!msg.isEmpty() &&
            msg.indexOf("[") != -1 &&
            msg.indexOf("]", msg.indexOf("[")) != -1) {
            // For example, "boom [E12] in load" gives the event id "[E12]". Without a '[' and a
            // later ']' the id stays "".
            event_id = msg.substring(msg.indexOf("["), msg.indexOf("]", msg.indexOf("[")) + 1);
        }

        InnerApi.postCocos2dxCrashAsync(category, event_id, msg, traceback);
    }

    public void setUserId(final Bundle bundle) {
        CrashReport.setUserId(bundle.getString("userId"));
    }

    public void setUserValue(final Bundle bundle) {
        // Every pair is stored under the single user-data key "Userval" as one joined string, so
        // key "level" and value "7" give "level : 7".
        CrashReport.putUserData(this, "Userval", bundle.getString("key") + " : " + bundle.getString("value"));
    }

    public void setTag(final Bundle bundle) {
        CrashReport.setUserSceneTag(this, bundle.getInt("tag"));
    }
}
