// Stand-in for the PixUI engine's start-up manager: keeps the activity the engine was started
// with, whose assets its VMs read.
package com.pixui.embedded;

import android.app.Activity;

public class PxEmbedMgr {
    private static volatile Activity sActivity;

    public static boolean IsStartUp() {
        return sActivity != null;
    }

    public static void StartUp(Activity activity, int flags, String encryptKey) {
        sActivity = activity;
        PxLog.log(EPxLogLevelType.EPxLogLevelLog, "PixUI started");
    }

    static Activity activity() {
        return sActivity;
    }
}
