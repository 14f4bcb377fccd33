package com.zentarel.lib.utils;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the display cutout (notch) of the activity's window.
 */
public class NotchUtils {

    /**
     * The largest safe inset of the cutout in px, 0 when there is none or before API 28.
     */
    public static int getNotchHeight(Activity activity) {
        DisplayCutout cutout = getCutout(activity);
        if (cutout == null) {
            return 0;
        }
        return Math.max(Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()),
                Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()));
    }

    /**
     * For example {"type":"NotchInfo","hasNotch":true,"left":0,"top":0,"right":80,"bottom":0},
     * the safe insets in px.
     */
    public static String getNotchInfo(Activity activity) {
        DisplayCutout cutout = getCutout(activity);
        JSONObject json = new JSONObject();
        try {
            json.put("type", "NotchInfo");
            json.put("hasNotch", cutout != null);
            json.put("left", cutout != null ? cutout.getSafeInsetLeft() : 0);
            json.put("top", cutout != null ? cutout.getSafeInsetTop() : 0);
            json.put("right", cutout != null ? cutout.getSafeInsetRight() : 0);
            json.put("bottom", cutout != null ? cutout.getSafeInsetBottom() : 0);
        } catch (JSONException e) {
            // Keys and values are plain, put does not fail.
        }
        return json.toString();
    }

    private static DisplayCutout getCutout(Activity activity) {
        if (Build.VERSION.SDK_INT < 28) {
            return null;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null ? insets.getDisplayCutout() : null;
    }
}
