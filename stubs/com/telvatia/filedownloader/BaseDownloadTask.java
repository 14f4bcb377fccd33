// Stand-in for the file-download library's task: a working download over HttpURLConnection on a
// background thread into a ".temp" file beside the path, renamed to the path when complete. Reports
// pending, connected, progress (at most the set number of times), completed; a failed try (a
// transport error or a non-2xx status) reports retry while retries remain, then error. Listener
// calls run on the main looper, in order.
package com.telvatia.filedownloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class BaseDownloadTask {
    private static final int TIMEOUT_MILLIS = 15000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Object> tags = new HashMap<>();
    private final String url;
    private String path;
    private int autoRetryTimes;
    private int callbackProgressTimes = 100;
    private FileDownloadListener listener;

    BaseDownloadTask(String url) {
        this.url = url;
    }

    public BaseDownloadTask setTag(int key, Object tag) {
        tags.put(key, tag);
        return this;
    }

    public Object getTag(int key) {
        return tags.get(key);
    }

    public BaseDownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public BaseDownloadTask setAutoRetryTimes(int autoRetryTimes) {
        this.autoRetryTimes = autoRetryTimes;
        return this;
    }

    public BaseDownloadTask setCallbackProgressTimes(int callbackProgressTimes) {
        this.callbackProgressTimes = callbackProgressTimes;
        return this;
    }

    public BaseDownloadTask setListener(FileDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        post(() -> listener.pending(this, 0, 0));
        new Thread(this::run, "download " + url).start();
    }

    private void run() {
        for (int tries = 0; ; tries++) {
            final int[] soFar = {0};
            try {
                fetch(soFar);
                post(() -> listener.completed(this));
                return;
            } catch (Exception e) {
                if (path != null) new File(path + ".temp").delete();
                if (tries >= autoRetryTimes) {
                    post(() -> listener.error(this, e));
                    return;
                }
                final int retryingTimes = tries + 1;
                post(() -> listener.retry(this, e, retryingTimes, soFar[0]));
            }
        }
    }

    private void fetch(int[] soFar) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            final int total = connection.getContentLength();
            final String etag = connection.getHeaderField("ETag");
            post(() -> listener.connected(this, etag, false, 0, total));

            File target = new File(path);
            File temp = new File(path + ".temp");
            File folder = target.getAbsoluteFile().getParentFile();
            if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("cannot create " + folder);
            }
            // Progress goes out each time another 1/callbackProgressTimes of the file has arrived
            // (each read when the size is unknown), and never more than callbackProgressTimes times.
            long step = total > 0 && callbackProgressTimes > 0 ? Math.max(1, total / callbackProgressTimes) : 1;
            int reported = 0;
            long lastReported = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    soFar[0] += n;
                    if (reported < callbackProgressTimes && soFar[0] - lastReported >= step) {
                        reported++;
                        lastReported = soFar[0];
                        final int now = soFar[0];
                        post(() -> listener.progress(this, now, total));
                    }
                }
            }
            if (total > 0 && soFar[0] != total) {
                throw new IOException("got " + soFar[0] + " of " + total + " bytes");
            }
            if ((target.exists() && !target.delete()) || !temp.renameTo(target)) {
                throw new IOException("cannot move the download to " + path);
            }
        } finally {
            connection.disconnect();
        }
    }

    private void post(Runnable call) {
        mainHandler.post(call);
    }
}
