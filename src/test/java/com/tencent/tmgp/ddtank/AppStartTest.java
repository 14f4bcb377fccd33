package com.tencent.tmgp.ddtank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.zentarel.lib.CustomVideoView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start as its host runs it: the launcher intent builds EntryActivity, its splash passes,
 * and the intent it starts builds MainActivity. Prints what each screen shows (the README's start
 * command runs this test).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherReachesMainActivity() throws Exception {
        // A new process: the video has not played and the permission step has not run yet.
        for (String name : new String[] {"isPlayedVideo", "isAlreadyOpenPermissionUI"}) {
            Field field = EntryActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setBoolean(null, false);
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.tencent.tmgp.ddtank");
        assertNotNull("no launcher activity in the manifest", launch);
        launch.putExtra("launchfrom", "desktop");

        ActivityController<EntryActivity> entry = Robolectric.buildActivity(EntryActivity.class, launch).setup();
        print("EntryActivity", entry.get());
        View video = entry.get().findViewById(R.id.login_vv);
        assertTrue(video instanceof CustomVideoView);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals("android.resource://com.tencent.tmgp.ddtank/" + R.raw.login_video,
                shadowOf((VideoView) video).getVideoURIString());

        long start = System.currentTimeMillis();
        // The splash counts from here, however long the build above took on a busy machine.
        entry.get()._startTime = start;
        entry.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        // The UI thread is not held while the splash shows; the hand-over waits for its time.
        assertFalse(entry.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue("the splash lasts 2 s", System.currentTimeMillis() - start >= 1500);
        assertTrue(entry.get().isFinishing());

        Intent next = shadowOf(entry.get()).getNextStartedActivity();
        assertNotNull("EntryActivity started nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("desktop", next.getStringExtra("launchfrom"));

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        print("MainActivity", main.get());
        assertTrue("MainActivity shows no views", countViews(main.get().getWindow().getDecorView()) > 2);
    }

    private static void print(String screen, Activity activity) {
        System.out.println("== " + screen);
        Bundle extras = activity.getIntent().getExtras();
        System.out.println("extras: " + (extras == null ? "{}" : extras.toString()));
        printTree(activity.findViewById(android.R.id.content), "  ");
    }

    private static void printTree(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID && view.getResources() != null) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        line.append(' ').append(view.getWidth()).append('x').append(view.getHeight());
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " gone" : " invisible");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTree(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static int countViews(View view) {
        int count = 1;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += countViews(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }
}
