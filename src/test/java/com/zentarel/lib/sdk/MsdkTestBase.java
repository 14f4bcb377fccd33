package com.zentarel.lib.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.tencent.tmgp.ddtank.MainActivity;
import com.zentarel.lib.Native;
import com.zentarel.lib.bean.UserBean;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the game activity (which initializes the SDK) and catches what the SDK calls hand to the
 * native callbacks, as "callbackName arg".
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MsdkTestBase.ShadowSDKHelper.class, MsdkTestBase.ShadowShareHelper.class,
        MsdkTestBase.ShadowGroupHelper.class, MsdkTestBase.ShadowNative.class})
public abstract class MsdkTestBase {
    static final List<String> calls = new ArrayList<>();

    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUpActivity() {
        calls.clear();
        UserBean.getImpl().setFinishInitStatus(-1);
        UserBean.getImpl().setOpenFrom(0);
        UserBean.getImpl().setPlatform(0);
        UserBean.getImpl().setOpenID("");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The argument of the last call of that callback, or null.
    static String last(String callback) {
        String found = null;
        for (String call : calls) {
            if (call.startsWith(callback + " ")) {
                found = call.substring(callback.length() + 1);
            }
        }
        return found;
    }

    void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    static void record(String callback, Object arg) {
        calls.add(callback + " " + arg);
    }

    @Implements(SDKHelper.class)
    public static class ShadowSDKHelper extends ShadowActivity {
        @Implementation protected static void nativeLoginCallback(String s) { record("login", s); }
        @Implementation protected static void nativeLoginDiffCallback(int p) { record("loginDiff", p); }
        @Implementation protected static void nativeShowLoginCallback(String s) { record("showLogin", s); }
        @Implementation protected static void nativeUserInfoCallback(String s) { record("userInfo", s); }
        @Implementation protected static void nativeWakeupCallback(String s) { record("wakeup", s); }
        @Implementation protected static void nativeOpenFromCallback(String s) { record("openFrom", s); }
        @Implementation protected static void nativeNoticeCallback(String s) { record("notice", s); }
        @Implementation protected static void nativeFriendsInfoCallback(String s) { record("friends", s); }
    }

    @Implements(ShareHelper.class)
    public static class ShadowShareHelper extends ShadowActivity {
        @Implementation protected static void nativeShareCallback(int ret) { record("share", ret); }
    }

    @Implements(GroupHelper.class)
    public static class ShadowGroupHelper extends ShadowActivity {
        @Implementation protected static void nativeBindQQGroupCallback(boolean b) { record("bindQQ", b); }
        @Implementation protected static void nativeQueryGroupInfoCallback(String s) { record("groupInfo", s); }
        @Implementation protected static void nativeCreateWXGroupCallback(int c) { record("createWX", c); }
        @Implementation protected static void nativeJoinWXGroupCallback(int c) { record("joinWX", c); }
        @Implementation protected static void nativeGroupStateCallback(String s) { record("groupState", s); }
        @Implementation protected static void nativeUnbindGroupCallback(int c) { record("unbind", c); }
    }

    @Implements(Native.class)
    public static class ShadowNative extends ShadowActivity {
        @Implementation protected static void nativeRestartGameCallback() { record("restart", ""); }
    }
}
