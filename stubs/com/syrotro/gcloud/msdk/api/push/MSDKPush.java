// Stand-in for the sign-in service's push API: clears the app's shown notifications.
package com.syrotro.gcloud.msdk.api.push;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.syrotro.gcloud.msdk.pixui.core.MSDKPlatform;

public class MSDKPush {

    public static void clearLocalNotifications(String channel) {
        Activity activity = MSDKPlatform.getActivity();
        if (activity == null) {
            Log.e("MSDKPush", "clearLocalNotifications before initialize");
            return;
        }
        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
