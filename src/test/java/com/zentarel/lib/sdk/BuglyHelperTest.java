package com.zentarel.lib.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.bugly.crashreport.inner.InnerApi;
import com.tencent.tmgp.ddtank.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Crash reports from the native game through BuglyHelper's entry points. */
@RunWith(RobolectricTestRunner.class)
public class BuglyHelperTest {

    @Before
    public void setUp() {
        Robolectric.buildActivity(MainActivity.class).setup();
        CrashReport.enableBugly(true);
    }

    private static String[] lastPosted() {
        List<String[]> posted = InnerApi.getPosted();
        return posted.get(posted.size() - 1);
    }

    @Test
    public void reportsAndUserDataReachTheCrashService() {
        BuglyHelper.reportException("boom [E12] in load", "stack: main.lua:3");
        BuglyHelper.setUserId("u42");
        BuglyHelper.setUserValue("lv", "3");
        BuglyHelper.setTag(7);
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(new String[] {"6", "[E12]", "boom [E12] in load", "stack: main.lua:3"}, lastPosted());
        assertEquals("u42", CrashReport.getUserId());
        assertEquals("lv : 3", CrashReport.getUserData("Userval"));
        assertEquals(7, CrashReport.getUserSceneTag());
    }

    @Test
    public void aMessageWithoutBracketsHasNoEventId() {
        BuglyHelper.reportException("plain failure", "tb");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", lastPosted()[1]);
        assertEquals("plain failure", lastPosted()[2]);

        BuglyHelper.reportException("closed] before [open", "tb");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", lastPosted()[1]);
        assertEquals("closed] before [open", lastPosted()[2]);
    }

    @Test
    public void bothTestCrashesThrowWhenTheirMessageRuns() {
        BuglyHelper.testJavaCrash();
        assertThrows(RuntimeException.class, () -> shadowOf(Looper.getMainLooper()).idle());
        BuglyHelper.testNativeCrash();
        assertThrows(IllegalStateException.class, () -> shadowOf(Looper.getMainLooper()).idle());
    }
}
