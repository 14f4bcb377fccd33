/*
 * Game activity built on SDKHelper. On top of it, this class keeps the window full screen, routes
 * permission and activity results to the PermissionUtils singleton, and passes the real display
 * size to native code after configuration changes. Exceptions raised in these callbacks are caught
 * and logged instead of propagating.
 */
package com.tencent.tmgp.ddtank;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.zentarel.lib.sdk.SDKHelper;
import com.tencent.local.utils.PermissionUtils;

public class MainActivity extends SDKHelper {

    protected void onCreate(Bundle savedInstanceState) {
        // The context and the PermissionUtils activity are set before super.onCreate. The no-title
        // feature is requested there too, because window features must be requested before any
        // content is set.
        setContext(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//<=====没有标题
        PermissionUtils.getInstance().setActivity(this);
        super.onCreate(savedInstanceState);
        openFullScreenModel();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e("ddt_log", "MainActivity.onRequestPermissionsResult");
        // Any Throwable from either handler is logged and dropped.
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            PermissionUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Throwable th) {
            Log.w("MainActivity", "onRequestPermissionsResult Exception:" + th.toString());
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            PermissionUtils.getInstance().onActivityResult(requestCode,resultCode,data);
        }catch (Exception e){
            Log.w("MainActivity", "onActivityResult Exception:" + e.toString());
        }
    }


    public void openFullScreenModel() {
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        getWindow().getDecorView().setSystemUiVisibility(uiOptions | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies full screen on each focus gain; losing focus changes nothing.
        if (hasFocus) {
            openFullScreenModel();
        }

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        try {
            Log.e("MainActivity", "MainActivity onConfigurationChanged");
            super.onConfigurationChanged(newConfig);
            // Reports the new size to native code after the superclass has handled the change.
            adjustScreen() ;
        }catch (Exception e) {
            Log.w("Exception", "MainActivity onConfigurationChanged Exception:" + e.toString());
        }
    }

    private void adjustScreen() {
        // getRealMetrics gives the full display size without subtracting system bars. For example,
        // a 2400x1080 panel reports 2400 and 1080 whichever bars are showing.
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);
        SDKHelper.nativeOnScreenSizeChanged(dm.widthPixels,dm.heightPixels);
    }

    @Override
    public void onDestroy() {
        // Exceptions from the superclass teardown are logged and dropped.
        try {
            Log.e("MainActivity", "MainActivity onDestroy");
            super.onDestroy();
        }catch (Exception e) {
            Log.w("Exception", "MainActivity onDestroy Exception:" + e.toString());
        }
    }
}
