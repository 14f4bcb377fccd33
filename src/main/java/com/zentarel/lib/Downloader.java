/*
 * Starts file downloads described by a Bundle from native code and reports their events back
 * through native callbacks. start reads five callback ids and a JSON request, stores the ids as
 * tags 1 to 5 on a download task and attaches the single shared listener. Each listener event
 * reads its tag and packs it, with any payload, into a Message. The static Handler then calls the
 * matching native method on its own thread. Progress events carry a JSON summary with a smoothed
 * speed and a remaining time, computed from state the listener keeps between calls.
 */
package com.zentarel.lib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.telvatia.filedownloader.BaseDownloadTask;
import com.telvatia.filedownloader.FileDownloadListener;
import com.telvatia.filedownloader.FileDownloader;

import java.io.File;

import org.json.JSONObject;

public class Downloader
{
//region Constant and Variable
    public static final int SPEED_INTERVAL_SIZE = 10;
    /**
     * Milliseconds between speed updates when SpeedType is 2; SPEED_INTERVAL_SIZE above is the
     * KB/s change needed when SpeedType is 1.
     */
    public static final int SPEED_INTERVAL_TIME = 1000;
    public static final int PROGRESS_TIMES = 1000;

    /**
     * Event codes used as Message.what; handleMessage switches on them to pick the native
     * callback.
     */
    public static final int CONNECTED = 1;
    public static final int PROGRESS = 2;
    public static final int RETRYED = 3;
    public static final int COMPLETED = 4;
    public static final int ERROR = 5;
//endregion

//region Function
    public static Downloader getImpl() {
        // The instance is created when HolderClass is first loaded, which happens on the first
        // getImpl call.
        return HolderClass.INSTANCE;
    }

    public void start(Bundle bundle) {
        try {
            // The five ids become tags 1 to 5 and belong, in order, to the connected, progress,
            // retry, completed and error events.
            int callback0 = bundle.getInt("callback0");
            int callback1 = bundle.getInt("callback1");
            int callback2 = bundle.getInt("callback2");
            int callback3 = bundle.getInt("callback3");
            int callback4 = bundle.getInt("callback4");
            String json = bundle.getString("json");
            // A missing key or malformed JSON throws inside this try, and the method then returns
            // without starting a download or sending any callback.
            JSONObject jsonObject = new JSONObject(json);
            String url = jsonObject.getString("url");
            String fileName = jsonObject.getString("fileName");
            String folderPath = jsonObject.getString("folderPath");
            int autoRetryTimes = jsonObject.getInt("autoRetryTimes");
            int length = folderPath.length();
            String filePath = "";
            // The file name is joined with exactly one separator: "/sdcard/dl" or "/sdcard/dl/"
            // with "a.zip" both give "/sdcard/dl/a.zip". An empty folderPath makes substring
            // throw, which ends the call as above.
            if (folderPath.substring(length - 1, length).equals(File.separator))
                filePath = folderPath + fileName;
            else
                filePath = folderPath + File.separator + fileName;

            // Each tag holds a boxed Integer that the listener casts back with getTag(n), so the
            // tag numbers here must match the ones read there.
            FileDownloader.getImpl().create(url)
                    .setTag(1, callback0)
                    .setTag(2, callback1)
                    .setTag(3, callback2)
                    .setTag(4, callback3)
                    .setTag(5, callback4)
                    .setPath(filePath)
                    .setAutoRetryTimes(autoRetryTimes)
                    .setCallbackProgressTimes(PROGRESS_TIMES)
                    .setListener(mFileDownloadListener).start();
        } catch (Exception e) {
        }
    }

    /**
     * Each overload puts the callback id in the Message bundle, and the other two also a retry
     * count or JSON text, under the keys handleMessage reads.
     */
    public static void sendHandlerMessage(int what, int callback) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("callback", callback);
        msg.setData(bundle);
        msg.what = what;
        handler.sendMessage(msg);
    }

    public static void sendHandlerMessage(int what, int callback, int times) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("callback", callback);
        bundle.putInt("times", times);
        msg.setData(bundle);
        msg.what = what;
        handler.sendMessage(msg);
    }

    public static void sendHandlerMessage(int what, int callback, String json) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("callback", callback);
        bundle.putString("json", json);
        msg.setData(bundle);
        msg.what = what;
        handler.sendMessage(msg);
    }
//endregion

//region Method
    public static native void nativeErrorCallback(int callback);
    public static native void nativeConnectedCallback(int callback);
    public static native void nativeProgressCallback(int callback, String json);
    public static native void nativeRetryedCallback(int callback, int times);
    public static native void nativeCompletedCallback(int callback, String json);
//endregion

//region Handler
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            int callback = bundle.getInt("callback");
            switch (msg.what) {
                case ERROR:
                    nativeErrorCallback(callback);
                    break;
                case CONNECTED:
                    nativeConnectedCallback(callback);
                    break;
                case PROGRESS:
                    String jsonProgress = bundle.getString("json", "");
                    nativeProgressCallback(callback, jsonProgress);
                    break;
                case RETRYED:
                    int times = bundle.getInt("times", 0);
                    nativeRetryedCallback(callback, times);
                    break;
                case COMPLETED:
                    String jsonCompleted = bundle.getString("json", "");
                    nativeCompletedCallback(callback, jsonCompleted);
                    break;
            }
        }
    };
//endregion

//region FileDownloadListener
    private int SpeedType = 2;
    /**
     * One listener serves every task started by start, so oldSize, startTime, lastTime and
     * downloadSpeed are shared among concurrent downloads.
     */
    private FileDownloadListener mFileDownloadListener = new FileDownloadListener() {
        // speed
        private int oldSize = 0;
        private long startTime = 0;

        // speed type2
        private long lastTime = 0;

        // speed type3 : downloadSpeed = downloadSize / downloadTime

        private int downloadSpeed = 0;
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Pending and connected both reset the baseline, so the speed counts only bytes
            // fetched since this point and not bytes resumed from an earlier run.
            oldSize = soFarBytes;
            startTime = System.currentTimeMillis();
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            oldSize = soFarBytes;
            startTime = System.currentTimeMillis();
            sendHandlerMessage(CONNECTED, (Integer) task.getTag(1));
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            try {
                long nowTime = System.currentTimeMillis();
                // Speed is the average since connect in KB/s with whole seconds, the first second
                // counting as one: 600 KB fetched 3.4 s after connect gives 600 / 3 = 200.
                int downloadTime = Math.max(1, (int)((nowTime - startTime) / 1000));
                int downloadSize = soFarBytes - oldSize;
                int speed = downloadSize / 1024 / downloadTime;
                // With 200 KB/s reported, a new reading of 205 is ignored and a reading of 212
                // replaces it.
                if (SpeedType == 1) {
                    // 速度变化达到 SPEED_INTERVAL_SIZE 时才更新下载速度
                    if (Math.abs(speed - downloadSpeed) >= SPEED_INTERVAL_SIZE) {
                        downloadSpeed = speed;
                    }
                } else if (SpeedType == 2) {
                    // lastTime starts at 0, so the first event always sets the speed. With events
                    // at t, t+0.4 s, t+1.1 s and t+1.5 s, only the ones at t and t+1.1 s update
                    // it.
                    if ((nowTime - lastTime) >= SPEED_INTERVAL_TIME ) {
                        downloadSpeed = speed;
                        lastTime = nowTime;
                    }
                }
                else {
                    downloadSpeed = speed;
                }

                int bytesLeft = totalBytes - soFarBytes;

                // Remaining seconds from the KB still to fetch and the reported speed, under 1 KB/s
                // counting as 1: 4000 KB left at 200 KB/s gives 20.
                int remain = (bytesLeft / 1024) / Math.max(1, downloadSpeed);


                // fileSize and downloadedSize are in bytes, downloadSpeed is in KB/s and
                // remainingTime is in seconds.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("url",task.getUrl());
                jsonObject.put("filePath",task.getPath());
                jsonObject.put("fileSize",totalBytes);
                jsonObject.put("downloadedSize",soFarBytes);
                jsonObject.put("downloadSpeed",downloadSpeed);
                jsonObject.put("remainingTime",remain);
                sendHandlerMessage(PROGRESS, (Integer) task.getTag(2),jsonObject.toString());
            }
            catch (Exception e) {
            }
        }

        // Pause and warn events are not forwarded, so native code gets no callback for them.
        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("url", task.getUrl());
                jsonObject.put("filePath", task.getPath());
                // Tag 4 holds the completed callback id; only the url and the final path are
                // reported.
                sendHandlerMessage(COMPLETED, (Integer) task.getTag(4), jsonObject.toString());
            } catch (Exception e) {
            }
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            // The Throwable is not passed on; native code receives only the error callback id from
            // tag 5.
            sendHandlerMessage(ERROR, (Integer) task.getTag(5));
        }

        @Override
        protected void warn(BaseDownloadTask task) {
        }

        @Override
        protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
            // retryingTimes arrives in handleMessage as the "times" value.
            sendHandlerMessage(RETRYED, (Integer) task.getTag(3), retryingTimes);
        }
    };
//endregion

//region HolderClass
    private static final class HolderClass {
        private static final Downloader INSTANCE = new Downloader();
    }
//endregion

}
