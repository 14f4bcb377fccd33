// Stand-in for the sign-in service's tools: the configured channel (assets/MSDKConfig.ini), whether
// an app is installed, and links opened with ACTION_VIEW on the current activity.
package com.syrotro.gcloud.msdk.api.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.syrotro.gcloud.msdk.pixui.core.MSDKPlatform;
import com.syrotro.gcloud.msdk.pixui.core.tools.MSDKPIXINI;

import org.json.JSONException;
import org.json.JSONObject;


public class MSDKTools {
    private static final String TAG = "MSDKTools";

    public static String getConfigChannelID() {
        return MSDKPIXINI.get("MSDK_CHANNEL_ID");
    }

    public static boolean isAppInstalled(String packageName) {
        Activity activity = MSDKPlatform.getActivity();
        if (activity == null || packageName == null) {
            return false;
        }
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openDeepLink(String url) {
        view(url);
    }

    // The verification page of the json's "url".
    public static void openPrajnaWebView(String json) {
        try {
            view(new JSONObject(json).getString("url"));
        } catch (JSONException | NullPointerException e) {
            Log.e(TAG, "openPrajnaWebView: no url in " + json);
        }
    }

    public static void reportPrajna(String serialNumber) {
        Log.d(TAG, "reportPrajna " + serialNumber);
    }

    // Opens the url in the app that views it (no in-app browser here).
    public static void view(String url) {
        Activity activity = MSDKPlatform.getActivityCur();
        if (activity == null || url == null || url.isEmpty()) {
            Log.e(TAG, "cannot open " + url);
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no app opens " + url);
        }
    }
}
