package com.telvatia.policy;

import android.content.Context;

/**
 * 合规性政策资源查找: looks resources up by name in the app's package, 0 when there is none.
 */
public class MSDKPolicyResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getResourceId(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getResourceId(context, name, "id");
    }

    private static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
