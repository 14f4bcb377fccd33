// Stand-in for the cloud SDK's native-library loader: loads the library and logs, rather than
// throws, when it is missing (the SDK's native libraries are not here).
package com.tencent.gcloud.plugin;

import android.util.Log;

public class PluginUtils {

    public static void loadLibrary(String libName) {
        try {
            System.loadLibrary(libName);
        } catch (Throwable e) {
            Log.w("PluginUtils", "cannot load " + libName + ": " + e.getMessage());
        }
    }
}
