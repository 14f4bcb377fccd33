// Stand-in for the sign-in service's sensitive-info switch: keeps what the app allows and hands in.
package com.syrotro.gcloud.msdk.pixui.core.sensitive;

public class MSDKSensitive {
    private static boolean couldCollect;
    private static String sensitiveInfo = "";

    public static void setCouldCollectSensitiveInfo(boolean could) {
        couldCollect = could;
    }

    public static void setSensitiveInfo(String info) {
        sensitiveInfo = info;
    }
}
