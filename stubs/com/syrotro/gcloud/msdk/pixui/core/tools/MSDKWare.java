// Stand-in for the MSDK core's shared key/value store: keeps the values set.
package com.syrotro.gcloud.msdk.pixui.core.tools;

import java.util.concurrent.ConcurrentHashMap;

public class MSDKWare {
    private static final ConcurrentHashMap<String, String> sValues = new ConcurrentHashMap<>();

    public static void set(String key, String value) {
        sValues.put(key, value);
    }
}
