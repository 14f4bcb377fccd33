package com.tencent.tp.ui;

import android.os.Handler;
import android.os.Looper;

import com.tencent.tp.util.DownloadCallback;

/** Keeps the task's progress and hands it to the task's listener on the main thread. */
public class DownloadTaskCallback implements DownloadCallback
{
    private final DownloadTask task;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DownloadTaskCallback(DownloadTask task)
    {
        this.task = task;
    }

    @Override
    public void onProgress(int current, int total)
    {
        task.progressCurrent = current;
        task.progressTotal = total;
        handler.post(new Runnable() {
            @Override
            public void run()
            {
                task.onProgressUpdate();
            }
        });
    }
}
