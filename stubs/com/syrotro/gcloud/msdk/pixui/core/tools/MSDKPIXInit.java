// Stand-in for the MSDK core's PixUI library loader: the libraries count as loaded once
// MSDKPlatform.initialize ran; the script callbacks only log.
package com.syrotro.gcloud.msdk.pixui.core.tools;

import com.syrotro.gcloud.msdk.pixui.core.MSDKPlatform;

public class MSDKPIXInit {
    public static boolean isLoadLibDone() {
        return MSDKPlatform.getActivity() != null;
    }

    public static void jsDidLoadExtJavaLib() {
        MSDKLog.d("", "MSDKPIX js did load ext java lib");
    }

    public static void executeCallbacks() {
        MSDKLog.d("", "MSDKPIX execute callbacks");
    }
}
