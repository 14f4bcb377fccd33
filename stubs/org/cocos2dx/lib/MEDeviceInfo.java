// Stand-in for the game engine's device-info helper: the Android ID and the model name.
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class MEDeviceInfo {

    public static String getAndroidID() {
        Context context = Cocos2dxActivity.getContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
