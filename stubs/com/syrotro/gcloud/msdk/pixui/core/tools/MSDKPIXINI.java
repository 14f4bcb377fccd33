// Stand-in for the MSDK core's settings: the keys of assets/MSDKConfig.ini (KEY=VALUE lines, ';' or
// '#' comments), read once from the MSDKPlatform activity; the PixUI ones are off/0/"" when unset.
package com.syrotro.gcloud.msdk.pixui.core.tools;

import android.app.Activity;

import com.syrotro.gcloud.msdk.pixui.core.MSDKPlatform;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class MSDKPIXINI {
    private static final String FILE = "MSDKConfig.ini";
    private static Map<String, String> sValues;

    public static boolean isDebug() {
        return isOn(get("MSDK_PIX_DEBUG"));
    }

    public static boolean isPixFaasUpdate() {
        return isOn(get("MSDK_PIX_FAAS_UPDATE"));
    }

    public static int getGameID() {
        try {
            return Integer.parseInt(get("MSDK_PIX_GAME_ID"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getFaasHost() {
        return get("MSDK_PIX_FAAS_HOST");
    }

    private static boolean isOn(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /** A key's value ("" when unset or before MSDKPlatform.initialize); MSDKTools reads its channel here. */
    public static synchronized String get(String key) {
        if (sValues == null) {
            Activity activity = MSDKPlatform.getActivity();
            if (activity == null) {
                return "";
            }
            sValues = new HashMap<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    activity.getAssets().open(FILE), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    line = line.trim();
                    int eq = line.indexOf('=');
                    if (eq > 0 && !line.startsWith(";") && !line.startsWith("#")) {
                        sValues.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                    }
                }
            } catch (IOException e) {
                MSDKLog.w("", "cannot read " + FILE + " : " + e.getMessage());
            }
        }
        String value = sValues.get(key);
        return value == null ? "" : value;
    }
}
