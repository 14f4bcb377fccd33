package com.zentarel.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.gcloud.plugin.GCloudAppLifecycle;
import com.tencent.tmgp.ddtank.MainActivity;
import com.zentarel.lib.sdk.SDKHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameScreenTest.ShadowScreenSDK.class)
public class GameScreenTest {

    @Implements(SDKHelper.class)
    public static class ShadowScreenSDK extends ShadowActivity {
        static int width;
        static int height;

        @Implementation
        protected static void nativeOnScreenSizeChanged(int w, int h) {
            width = w;
            height = h;
        }
    }

    /** A plug-in that the lifecycle makes by name. */
    public static class PluginObserver implements GCloudAppLifecycle.Observer {
        static int lastRequestCode;
        static int lastPermissionCode;

        public void onCreate(Activity activity, Bundle savedInstanceState) {}
        public void onNewIntent(Intent intent) {}
        public void onStart() {}
        public void onStop() {}
        public void onPause() {}
        public void onResume() {}
        public void onRestart() {}
        public void onDestroy() {}
        public void onActivityResult(int requestCode, int resultCode, Intent data) { lastRequestCode = requestCode; }
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { lastPermissionCode = requestCode; }
    }

    private MainActivity activity;
    private FrameLayout frame;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        frame = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private RelativeLayout entryLayer() {
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof RelativeLayout) return (RelativeLayout) frame.getChildAt(i);
        }
        return null;
    }

    @Test
    public void gameStartFadesTheEntryPictureOutAndRemovesIt() {
        RelativeLayout layer = entryLayer();
        assertNotNull(layer);
        Native.gameStart();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(1000, layer.getAnimation().getDuration());
        assertEquals(layer, entryLayer());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(null, entryLayer());
    }

    @Test
    public void configurationChangeReportsTheRealScreenSize() {
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRealWidth(2400);
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRealHeight(1080);
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        assertEquals(2400, ShadowScreenSDK.width);
        assertEquals(1080, ShadowScreenSDK.height);
    }

    @Test
    public void resultsReachThePluginLifecycle() {
        GCloudAppLifecycle.Instance.addObserverByName(PluginObserver.class.getName());
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(pick, 4711);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, null);
        activity.onRequestPermissionsResult(4712, new String[0], new int[0]);
        assertEquals(4711, PluginObserver.lastRequestCode);
        assertEquals(4712, PluginObserver.lastPermissionCode);
    }

    @Test
    public void systemBarsHideAgainWhenTheyComeBack() {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(0);
        decor.dispatchSystemUiVisibilityChanged(0);
        shadowOf(Looper.getMainLooper()).idle();
        int hidden = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        assertTrue((decor.getSystemUiVisibility() & hidden) == hidden);
    }
}
