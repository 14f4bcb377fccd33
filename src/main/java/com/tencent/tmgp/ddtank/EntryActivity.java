/*
 * Splash screen that loads the native engine libraries, plays a bundled intro video on its first
 * launch in the process, and waits out a two-second splash before handing off to MainActivity.
 * Each time the window gains focus it posts a delayed task. The first such task in the process
 * goes through checkPermission, and later ones go straight to startMainActvity. Both paths end in
 * MHandler, which starts MainActivity with this activity's launch extras and finishes the splash.
 * The static flags isPlayedVideo and isAlreadyOpenPermissionUI carry over between instances, while
 * isAlreadyStartMainActvity keeps one instance from launching MainActivity twice.
 */
package com.tencent.tmgp.ddtank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.getkeepsafe.relinker.ReLinker;
import com.zentarel.lib.CustomVideoView;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.local.utils.PermissionUtils;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxHelper;

public class EntryActivity extends Activity {
    /**
     * Created as a field during construction, so it is bound to the main thread's looper. Message
     * 0 is the only one acted on; any other what value is ignored.
     */
    @SuppressLint("HandlerLeak")
    public static class MHandler extends Handler {
        private EntryActivity context;

        MHandler(EntryActivity context) {
            this.context = context;
        }

        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Intent intent = new Intent(context, MainActivity.class);
                // Copies the extras of the intent that launched this splash, saved in onCreate, so
                // MainActivity receives them; otherIntent must be set before message 0 arrives.
                intent.putExtras(this.context.otherIntent);
                context.startActivity(intent);
                context.finish();
            }
        }
    }

    /**
     * Returns 0 when the permission is granted, -1 when it is denied but may still be asked, and
     * 10 when it is denied with no rationale to show after a request has already been made. A
     * request counts as made when either marker file exists in the Android data path. For example,
     * denied plus a marker present plus no rationale gives 10.
     */
    private int onePermissionGrantedState(String permission) {
        String cachePath = Cocos2dxHelper.getAndroidDataPath();
        File requestPer = new File(cachePath + "/requestPermissions.bba");
        boolean state = requestPer.exists();
        File requestPerBF = new File(cachePath + "/requestPermissionsBF.bba");
        if (requestPerBF.exists()) {
            state = true;
        }

        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
            if (state) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    Log.e("GP permissionIsGranted", permission + "权限未被授予！");
                } else {
                    Log.e("GP permissionIsGranted", permission + "该权限已被用户选择了不再询问！");
                    return 10;
                }
            } else {
                Log.e("GP permissionIsGranted", permission + "权限未被授予！(没操作过是否授权界面)");
            }
            return -1;
        }
        Log.e("GP permissionIsGranted", permission + "权限已被授予！");
        return 0;
    }

    /**
     * Always reports true, so checkPermission goes straight to startMainActvity and the privacy
     * dialog branch is not taken.
     */
    private boolean permissionIsGranted() {
        return true;
    }

    private void checkPermission() {
        Log.e("GP Feature", "LOGIN_USER_PERMISSONS BEGIN");
        if (permissionIsGranted()) {
            startMainActvity();
        } else {
            showPrivaceDialog();
        }
        Log.e("GP Feature", "LOGIN_USER_PERMISSONS END");
    }


    /**
     * Uses ReLinker when a Context is given and System.loadLibrary otherwise. Any failure from
     * either is sent to Bugly as a caught exception and not rethrown, so callers continue even if
     * the engine did not load. Being static synchronized, concurrent calls run one at a time.
     */
    public static synchronized void loadLibrary(@Nullable Context cont) {
        try {
            if (cont != null) {
                loadLibraryRelinkImpl(cont);
            } else {
                loadLibrarySysImpl();
            }
        } catch (Throwable e) {
            BuglyLog.d("异常信息:loadLibrary", "SO 加载 失败");
            CrashReport.setUserId("loadLibrary");
            CrashReport.postCatchedException(e);
        }
    }


    public static synchronized void loadLibrarySysImpl() {
        try {
           // The shared C++ runtime is loaded first, so it is already present when the engine
           // library loads.
           System.loadLibrary("c++_shared");
           System.loadLibrary("engine");
        } catch (Throwable e) {
            Log.e("[ddt_log]", "loadLibrarySysImpl failed: " + e.getMessage());
            // Rethrown so loadLibrary can report it.
            throw e;
        }
    }



    public static synchronized void loadLibraryRelinkImpl(@Nullable Context cont) {
        try {

            ReLinker.loadLibrary(cont, "c++_shared");
            ReLinker.loadLibrary(cont, "engine");
        } catch (Throwable e) {
            Log.e("[ddt_log]", "loadLibraryRelinkImpl failed: " + e.getMessage());
            throw e;
        }
    }

    /**
     * _startTime is set at construction and reset in onCreate and initVideoView; the focus task
     * hands off once _splashTime ms have passed since it.
     */
    protected int _splashTime = 2000;
    protected long _startTime = System.currentTimeMillis();

    protected boolean isRequestPremission = false;
    /**
     * Static, so only the first splash task in the process calls checkPermission.
     */
    protected static boolean isAlreadyOpenPermissionUI = false;

    @SuppressLint("HandlerLeak")
    private MHandler handler = new MHandler(this);

    private Intent otherIntent;

    public static final int LOGIN_USER_PERMISSONS = 17;

    /**
     * Static, so the video plays only on the first onCreate in the process; later instances skip
     * both the video and the splash wait.
     */
    private static boolean isPlayedVideo = false;

    /**
     * Guards startMainActvity so repeated focus gains send message 0 only once per instance.
     */
    protected boolean isAlreadyStartMainActvity = false;

    private CustomVideoView loginVv;
    public void onCreate(Bundle savedInstanceState) {
        Log.d("ddt_log_Java EntryActivity", "onCreate");
        super.onCreate(savedInstanceState);
        loadLibrary(this);
        // It must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_entry);
        this.otherIntent = getIntent();

        loginVv = findViewById(R.id.login_vv);
        if (isPlayedVideo) {
            // Back-dating the start by _splashTime brings the posted delay to zero or below, so
            // the handoff runs at once. For example, _startTime = now - 2000 gives a delay of 2000
            // - 2000 = 0.
            _startTime = System.currentTimeMillis()-_splashTime;
        } else {
            initVideoView();
            isPlayedVideo = true;
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        openFullScreenModel();
    }


    private void initVideoView() {
        // Resets the splash clock so the wait is measured from when playback starts. The video is
        // a raw resource addressed by its android.resource URI.
        _startTime = System.currentTimeMillis();
        loginVv.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.login_video));
        loginVv.start();
        loginVv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Pauses once playback ends; nothing starts it again until onRestart.
                loginVv.pause();
            }
        });
    }

    protected void onRestart() {
        // Returning from the stopped state replays the video and restarts the splash wait, since
        // onStop ended playback.
        initVideoView();
        super.onRestart();
    }

    protected void onStop() {
        // Ends playback; onRestart sets the URI again before starting.
        loginVv.stopPlayback();
        super.onStop();
    }

    // hide and show privaceDialog
    public void showPrivaceDialog() {
        // Builds a non-cancelable dialog from the privacy layout, showing a local HTML asset in a
        // WebView with only the confirm button visible. Each view is null-checked, so a layout
        // lacking one still shows. Confirming hides the dialog and opens showRequestDialog.
        FrameLayout privaceContent = (FrameLayout)getLayoutInflater().inflate(R.layout.privacy_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setView(privaceContent);
        builder.setCancelable(false);
        TextView gp_title = privaceContent.findViewById(R.id.gp_title);
      WebView gp_content = privaceContent.findViewById(R.id.gp_WebView);
        Button gp_button_ok = privaceContent.findViewById(R.id.gp_ok);
        Button gp_button_cancel = privaceContent.findViewById(R.id.gp_cancel);
        if (gp_title != null) {
            gp_title.setText(R.string.GP_title_privace);
        }
        if (gp_content != null) {
           gp_content.loadUrl("file:///android_asset/privace_content.html");

        }
        if (gp_button_ok != null) {
            gp_button_ok.setText(R.string.GP_button_yes);
        }
        if (gp_button_cancel != null) {
          gp_button_cancel.setVisibility(View.INVISIBLE);
        }
        final AlertDialog dialog = builder.create();
        if (gp_button_ok != null) {
            gp_button_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.hide();
                    showRequestDialog();
                }
            });
        }
        dialog.show();
    }

    public void showRequestDialog() {
        // Same pattern with the request layout and plain-text content. Confirming leads to
        // startMainActvity, which ignores repeat calls on the same instance.
        FrameLayout privaceContent = (FrameLayout)getLayoutInflater().inflate(R.layout.request_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(privaceContent);
        builder.setCancelable(false);
        TextView gp_title = privaceContent.findViewById(R.id.gp_title);
        TextView gp_content = privaceContent.findViewById(R.id.gp_content);
        Button gp_button_ok = privaceContent.findViewById(R.id.gp_ok);
        Button gp_button_cancel = privaceContent.findViewById(R.id.gp_cancel);
        if (gp_title != null) {
            gp_title.setText(R.string.GP_title_request1);
        }
        if (gp_content != null) {
            gp_content.setText(R.string.GP_content_request1);
        }
        if (gp_button_ok != null) {
            gp_button_ok.setText(R.string.GP_button_ok);
        }
        if (gp_button_cancel != null) {
            gp_button_cancel.setVisibility(View.INVISIBLE);
        }
        final AlertDialog dialog = builder.create();
        if (gp_button_ok != null) {
            gp_button_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.hide();
                    startMainActvity();
                }
            });
        }
        dialog.show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Full screen is reapplied on every focus gain, because the system clears the
        // hide-navigation flag when the user interacts. Losing focus posts nothing.
        if (hasFocus) {
            openFullScreenModel();
        }
        if(!hasFocus) {
            return;
        }
        // Posted to the UI thread for when _splashTime has passed since _startTime, so the thread
        // is never held. Example: focus 500 ms after start runs it about 1500 ms later. The loop
        // waits out only a clock that lags behind the handler's.
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    // An interrupt or any other Throwable still goes on to checkPermission or
                    // startMainActvity, chosen by the same static flag; the Throwable case then
                    // rethrows on the UI thread.
                    while (System.currentTimeMillis() - _startTime < _splashTime) {
                        Thread.sleep(100);
                    }
                } catch (InterruptedException e1) {
                    if (!EntryActivity.this.isRequestPremission) {
                        EntryActivity.this.isRequestPremission = true;
                    }
                    if (!isAlreadyOpenPermissionUI) {
                        isAlreadyOpenPermissionUI = true;
                        checkPermission();
                        return;
                    }
                    startMainActvity();
                    return;
                } catch (Throwable th) {
                    if (!EntryActivity.this.isRequestPremission) {
                        EntryActivity.this.isRequestPremission = true;
                    }
                    if (!isAlreadyOpenPermissionUI) {
                        isAlreadyOpenPermissionUI = true;
                        checkPermission();
                    } else {
                        startMainActvity();
                    }
                    throw th;
                }
                if (!EntryActivity.this.isRequestPremission) {
                    EntryActivity.this.isRequestPremission = true;
                }
                // On the normal path, the first task in the process sets the static flag and calls
                // checkPermission. Any later task, for example after the window regains focus,
                // starts MainActivity directly.
                if (isAlreadyOpenPermissionUI) {
                    startMainActvity();
                    return;
                }
                isAlreadyOpenPermissionUI = true;
                checkPermission();
            }
        }, _splashTime - (System.currentTimeMillis() - _startTime));
    }


    /**
     * Empty body, so Back does nothing while the splash shows.
     */
    public void onBackPressed(){}

    /**
     * Calls loadLibrary again before handing off to MHandler; the flag keeps a second call on the
     * same instance from doing anything.
     */
    public void startMainActvity() {
        if (!this.isAlreadyStartMainActvity) {
            this.isAlreadyStartMainActvity = true;
            loadLibrary(this);
            handler.sendEmptyMessage(0);
        }
    }

    public void onRequestResult(int code, boolean isSuccess) {
        // Only code 10001 with success proceeds, loading the libraries and sending message 0
        // directly, without checking or setting isAlreadyStartMainActvity. Any other result is
        // only logged.
        if (code != 10001 || !isSuccess) {
            Log.e("ddt_log", "EntryActiviyt.doRequestResult --> code: " + code + "isSuccess:" + isSuccess);
        } else {
            this.isRequestPremission = false;
            loadLibrary(this);
            handler.sendEmptyMessage(0);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e("ddt_log", "EntryActiviyt.onRequestPermissionsResult "+" 1111111111 ");
        Log.i("ddt_log", "onRequestPermissionsResult: "+requestCode);
        // Permission results are forwarded to the PermissionUtils singleton.
        PermissionUtils.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("ddt_log", "EntryActiviyt.onActivityResult "+" 1111111111 ");
        // Exceptions from the superclass or from PermissionUtils are logged and dropped.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            PermissionUtils.getInstance().onActivityResult(requestCode,resultCode,data);
        }catch (Exception e){
            Log.w("ddt_log", "onActivityResult Exception:" + e.toString());
        }
    }

    public void openFullScreenModel() {
        // On API 28 and above the window extends into the display cutout on the short edges. On
        // all levels the status and navigation bars are hidden, and LAYOUT_FULLSCREEN lays the
        // content out behind them. The existing UI flags are kept by OR-ing the new ones in.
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
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Any Exception from the superclass is logged, not propagated.
        try {
            Log.e("EntryActivity", "EntryActivity onConfigurationChanged");
            super.onConfigurationChanged(newConfig);
        }catch (Exception e) {
            Log.w("Exception", "onConfigurationChanged Exception:" + e.toString());
        }
    }
}
