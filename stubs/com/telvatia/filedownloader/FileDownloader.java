// Stand-in for the file-download library's FileDownloader: hands out download tasks that fetch over
// HttpURLConnection (see BaseDownloadTask).
package com.telvatia.filedownloader;

import android.content.Context;
import android.util.Log;

public class FileDownloader {
    private static final FileDownloader INSTANCE = new FileDownloader();

    public static void init(Context context) {
        Log.d("FileDownloader", "init");
    }

    /** Listener calls are posted to the main looper one by one; the interval is only logged. */
    public static void setGlobalPost2UIInterval(int intervalMillis) {
        Log.d("FileDownloader", "post2UIInterval " + intervalMillis);
    }

    public static void setGlobalHandleSubPackageSize(int packageSize) {
        Log.d("FileDownloader", "handleSubPackageSize " + packageSize);
    }

    public static FileDownloader getImpl() {
        return INSTANCE;
    }

    public BaseDownloadTask create(String url) {
        return new BaseDownloadTask(url);
    }
}
