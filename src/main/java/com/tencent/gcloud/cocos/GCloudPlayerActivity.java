/*
 * Hosts a Cocos2d-x game in an Activity and relays its Android lifecycle callbacks to the
 * GCloudAppLifecycle singleton. A static initializer loads six native libraries by name when the
 * class is first initialized, before any instance exists. onCreate registers listener classes by
 * name and then hands the activity to the singleton. Most later callbacks run the superclass step
 * first, then forward the same arguments, catching and logging any exception as a warning.
 */
package com.tencent.gcloud.cocos;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.tencent.gcloud.plugin.GCloudAppLifecycle;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.lang.reflect.Method;

public class GCloudPlayerActivity extends Cocos2dxActivity{
    private static final int REQUEST_CODE_ASK_PERMISSION = 102;
    private static final String tag = "GCloudPlayerActivity";
    static {
        // Runs once, when the class is initialized, in this listed order, so the libraries are
        // loaded before Cocos2dxActivity.onCreate runs for any instance.
        loadPluginByReflection("PluginCrosCurl");
        loadPluginByReflection("TDataMaster");
        loadPluginByReflection("GPixUI");
        loadPluginByReflection("MSDKPIXCore");
        loadPluginByReflection("gcloud");
        loadPluginByReflection("tgpa");
    }
    // Loads a native library through PluginUtils, falling back to System.loadLibrary.
    public static void loadPluginByReflection(String libName) {
        try {
            // Resolved by reflection, so this class does not link against PluginUtils directly; if
            // the class or method cannot be found, the catch below falls back.
            Class<?> pluginUtilsClass = Class.forName("com.tencent.gcloud.plugin.PluginUtils");
            Method loadLibraryMethod = pluginUtilsClass.getDeclaredMethod("loadLibrary", String.class);
            // If loadLibrary is static, the receiver passed to invoke is ignored and only libName
            // matters.
            loadLibraryMethod.invoke(pluginUtilsClass, libName);
        } catch (Exception e) {
            // Any failure on the reflective path, including an exception thrown inside loadLibrary
            // and wrapped by invoke, leads to a direct System.loadLibrary attempt.
            e.printStackTrace();
            try {
                System.loadLibrary(libName);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(tag, "GCloudPlayerActivity onCreate");
        // The observer names are passed before onCreate is forwarded, so observers accepted by the
        // singleton can receive this first event.
        GCloudAppLifecycle.Instance.addObserverByName("com.syrotro.gcloud.msdk.core.lifecycle.PluginMSDKLifecycle");
        GCloudAppLifecycle.Instance.addObserverByName("com.tencent.gcloud.GCloudAppLifecycleListener");
        GCloudAppLifecycle.Instance.addObserverByName("com.tencent.tdm.gcloud.lifecycle.PluginReportLifecycle");
        GCloudAppLifecycle.Instance.onCreate(this, savedInstanceState);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        // Because super runs first inside the same try, an exception from the superclass skips the
        // forward: if super.onNewIntent throws, GCloudAppLifecycle never sees the intent. The
        // other wrapped lifecycle callbacks follow the same pattern.
        try {
            super.onNewIntent(intent);
            GCloudAppLifecycle.Instance.onNewIntent(intent);
        } catch (Exception e) {
            Log.w("Exception", "onNewIntent Exception:" + e.toString());
        }
    }
    @Override
    protected void onStart() {
        try {
            super.onStart();
            GCloudAppLifecycle.Instance.onStart();
        } catch (Exception e) {
            Log.w("Exception", "onStart Exception:" + e.toString());
        }
    }
    @Override
    protected void onStop() {
        try {
            super.onStop();
            GCloudAppLifecycle.Instance.onStop();
        } catch (Exception e) {
            Log.w("Exception", "onStop Exception:" + e.toString());
        }
    }
    @Override
    protected void onPause() {
        try {
            super.onPause();
            GCloudAppLifecycle.Instance.onPause();
        } catch (Exception e) {
            Log.w("Exception", "onPause Exception:" + e.toString());
        }
    }
    @Override
    protected void onResume() {
        try {
            super.onResume();
            GCloudAppLifecycle.Instance.onResume();
        } catch (Exception e) {
            Log.w("Exception", "onResume Exception:" + e.toString());
        }
    }
    @Override
    protected void onRestart() {
        try {
            super.onRestart();
            GCloudAppLifecycle.Instance.onRestart();
        } catch (Exception e) {
            Log.w("Exception", "onRestart Exception:" + e.toString());
        }
    }
    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            GCloudAppLifecycle.Instance.onDestroy();
        } catch (Exception e) {
            Log.w("Exception", "onDestroy Exception:" + e.toString());
        }
    }
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
        try {
            // Only the superclass handles configuration changes, and nothing is forwarded to the
            // singleton; onSaveInstanceState below behaves the same way.
            super.onConfigurationChanged(newConfig);
        } catch (Exception e) {
            Log.w("Exception", "onConfigurationChanged Exception:" + e.toString());
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            Log.w("Exception", "onSaveInstanceState Exception:" + e.toString());
        }
    }
	@Override 
	protected  void onActivityResult(int requestCode, int resultCode, Intent data) {
		 try {
			 super.onActivityResult(requestCode, resultCode, data);
			 GCloudAppLifecycle.Instance.onActivityResult(requestCode,resultCode,data);
	     } catch (Exception e) {
	            Log.w("Exception", "onActivityResult Exception:" + e.toString());
	     }
	}
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.i(tag,"onRequestPermissionsResult: "+requestCode);
        // Unlike the other callbacks, this forward is not wrapped in a try, so an exception here
        // propagates to the caller.
        GCloudAppLifecycle.Instance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
