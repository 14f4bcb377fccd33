// Stand-in for the performance SDK's (GPM) native bridge: the native library is not here, so it
// keeps the upload path it is handed.
package com.tencent.gcloud.gpm.jni;

public class GPMNativeHelper {
    /** The last path handed over by setCosFilePath. */
    public static volatile String cosFilePath;

    public static void setCosFilePath(String path) {
        cosFilePath = path;
    }
}
