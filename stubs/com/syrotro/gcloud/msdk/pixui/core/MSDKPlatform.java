// Stand-in for the sign-in service's platform entry: keeps the game activity, starts the PixUI script
// VM once, reports init, and turns a launch or new intent that carries an account into a wake-up.
// The other stand-ins take their context and read their files here, and answer their observers on
// the main looper.
package com.syrotro.gcloud.msdk.pixui.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.syrotro.gcloud.msdk.api.MSDKRet;
import com.syrotro.gcloud.msdk.api.login.MSDKLogin;
import com.syrotro.gcloud.msdk.pixui.core.tools.MSDKLog;
import com.syrotro.gcloud.msdk.pixui.core.vm.IMSDKVMListener;
import com.syrotro.gcloud.msdk.pixui.core.vm.MSDKScriptVMManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class MSDKPlatform {
    private static final String TAG = "MSDKPlatform";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static MSDKInitObserver initObserver;
    private static Activity activity;
    private static boolean vmStarted;

    public static void setMSDKInitObserver(MSDKInitObserver observer) {
        initObserver = observer;
    }

    public static void initialize(Activity act) {
        activity = act;
        startScriptVM();
        post(() -> {
            if (initObserver != null) {
                initObserver.onInitCompleteNotify(new MSDKRet(0, 0, "initialized"));
            }
        });
        // The launch extras that EntryActivity hands on (a start from a game center).
        onNewIntent(act.getIntent());
    }

    // The SDK's part of its init: PixUI, then the core script VM on a thread of its own, where
    // loadVM ticks for the life of the process.
    private static synchronized void startScriptVM() {
        if (vmStarted) {
            return;
        }
        vmStarted = true;
        MSDKScriptVMManager.startUp();
        Thread vmThread = new Thread(() -> MSDKScriptVMManager.loadVM(new IMSDKVMListener() {
            @Override
            public void onVmInitComplete(boolean success, String msg) {
                MSDKLog.d(TAG, "script VM init " + success + ": " + msg);
            }

            @Override
            public void onReceiveMessage(String msg) {
                MSDKLog.d(TAG, "script VM message: " + msg);
            }
        }), "MSDKScriptVM");
        vmThread.setDaemon(true);
        vmThread.start();
    }

    // Null until initialize ran.
    public static Activity getActivity() {
        return activity;
    }

    public static Activity getActivityCur() {
        return activity;
    }

    public static void onNewIntent(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        String openid = extras == null ? null : extras.getString("openid");
        if (openid == null || openid.isEmpty()) {
            Log.d(TAG, "onNewIntent: no account in " + intent);
            return;
        }
        MSDKLogin.wakeup(extras);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions));
    }

    // The stand-ins' store, in the app's SharedPreferences; null before initialize.
    public static SharedPreferences prefs(String name) {
        return activity == null ? null : activity.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    // The UTF-8 text of a file in the app's files folder, or null when there is none.
    public static String readFile(String name) throws IOException {
        File file = activity == null ? null : new File(activity.getFilesDir(), name);
        return file == null || !file.exists() ? null : new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    public static void post(Runnable answer) {
        mainHandler.post(answer);
    }
}
