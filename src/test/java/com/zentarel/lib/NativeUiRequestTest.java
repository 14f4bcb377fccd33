package com.zentarel.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tencent.tmgp.ddtank.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NativeUiRequestTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<WebView> webViews() {
        FrameLayout frame = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        List<WebView> found = new ArrayList<>();
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof WebView) found.add((WebView) frame.getChildAt(i));
        }
        return found;
    }

    @Test
    public void webViewIsPlacedReplacedAndRemoved() {
        Native.addWebView(1, 2, 30, 40, "http://127.0.0.1/old");
        Native.addWebView(10, 20, 300, 200, "http://127.0.0.1/notice");
        idle();
        List<WebView> shown = webViews();
        assertEquals(1, shown.size());
        WebView web = shown.get(0);
        assertEquals("http://127.0.0.1/notice", shadowOf(web).getLastLoadedUrl());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) web.getLayoutParams();
        assertEquals(10, lp.leftMargin);
        assertEquals(20, lp.topMargin);
        assertEquals(300, lp.width);
        assertEquals(200, lp.height);
        assertEquals(Gravity.TOP | Gravity.START, lp.gravity);

        Native.removeWebView();
        idle();
        assertTrue(webViews().isEmpty());
    }

    @Test
    public void clipTextIsCopiedWithAToastAndReadBack() {
        Native.setClipText("邀请码 42");
        assertEquals("", Native.getClipText());
        idle();
        assertEquals("邀请码 42", Native.getClipText());
        assertEquals("已经复制到你的剪切板啦！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messageBoxHasATitleOnlyWhenOneIsGiven() {
        Native.messageBox("网络断开", "");
        idle();
        assertEquals("", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        Native.messageBox("网络断开", "提示");
        idle();
        assertEquals("提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("网络断开", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void openMarketToastsWhenTheStoreIsMissing() {
        shadowOf(activity.getApplication()).checkActivities(true);
        Native.openMarket();
        idle();
        assertEquals("未找到应用宝，请先安装", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenKeyboardVibrationAndCrashStateFollowTheGame() {
        Native.setKeepScreenOn(true);
        Native.showSoftInput();
        Native.setBuglyState(false);
        idle();
        assertTrue(activity.getWindow().getDecorView().getKeepScreenOn());
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // The engine's edit text holds the focus while the player types.
        shadowOf(activity).setCurrentFocus(Cocos2dxGLSurfaceView.getInstance().getCocos2dxEditText());
        Native.hideSoftInput();
        idle();
        assertFalse(shadowOf(imm).isSoftInputVisible());
        EditText edit = Cocos2dxGLSurfaceView.getInstance().getCocos2dxEditText();
        edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        Native.setEditTextFullScreen(false);
        assertEquals(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN, edit.getImeOptions());
        Native.setEditTextFullScreen(true);
        assertEquals(EditorInfo.IME_ACTION_DONE, edit.getImeOptions());
        assertFalse(Native.getBuglyState());
        Native.setBuglyState(true);
        idle();
        assertTrue(Native.getBuglyState());

        Native.vibrate(300);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        Native.cancelVibrate();
        assertFalse(shadowOf(vibrator).isVibrating());
    }
}
