// Stand-in for the PixUI engine's log hub: hands the engine's log lines to the added listeners.
// Warnings and errors always go out; debug and log lines only while the Java log is enabled.
package com.pixui.embedded;

import java.util.concurrent.CopyOnWriteArrayList;

public class PxLog {
    private static final CopyOnWriteArrayList<IPxLogListener> sListeners = new CopyOnWriteArrayList<>();
    private static volatile boolean sJavaLog;

    public static void AddLogListener(IPxLogListener listener) {
        sListeners.add(listener);
    }

    public static void EnableJavaLog(boolean enable) {
        sJavaLog = enable;
    }

    public static void EnableJniLog(boolean enable) {
        // the stand-in has no native side, so there is no native log to switch
    }

    static void log(EPxLogLevelType level, String msg) {
        if (!sJavaLog && (level == EPxLogLevelType.EPxLogLevelDebug || level == EPxLogLevelType.EPxLogLevelLog)) {
            return;
        }
        for (IPxLogListener listener : sListeners) {
            listener.LogOutPut(EPxLogGroupType.EPxLogGroupEngine, level, msg);
        }
    }
}
