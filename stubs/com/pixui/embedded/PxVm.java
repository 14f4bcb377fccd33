// Stand-in for one script VM of the PixUI engine. It has no script engine: DoFile only reads the
// script and reports the result, SendMessage runs nothing and answers "", Tick delivers the queued
// listener calls, Destroy calls OnDestroy.
package com.pixui.embedded;

import android.app.Activity;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class PxVm {
    private static final String ASSET = "asset://";
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    private final int mId = sNextId.getAndIncrement();
    private final IPxVmListener mListener;
    private final ConcurrentLinkedQueue<Runnable> mPending = new ConcurrentLinkedQueue<>();

    public PxVm(IPxVmListener listener) {
        mListener = listener;
    }

    public int Id() {
        return mId;
    }

    /** Reads an asset:// script from the started activity's assets, else a file path. */
    public void DoFile(final String uri) {
        int code = 0;
        try (InputStream in = open(uri)) {
            byte[] buf = new byte[4096];
            int size = 0;
            for (int n; (n = in.read(buf)) > 0; ) {
                size += n;
            }
            PxLog.log(EPxLogLevelType.EPxLogLevelLog, "vm " + mId + " read " + size + " bytes of " + uri);
        } catch (IOException e) {
            code = 1;
            PxLog.log(EPxLogLevelType.EPxLogLevelError, "vm " + mId + " cannot read " + uri + ": " + e.getMessage());
        }
        final int errorCode = code;
        mPending.offer(new Runnable() {
            @Override
            public void run() {
                mListener.OnLoadComplete(uri, errorCode);
            }
        });
    }

    public String SendMessage(String msg) {
        PxLog.log(EPxLogLevelType.EPxLogLevelWarn, "vm " + mId + " has no script engine, message not run: " + msg);
        return "";
    }

    public void Tick() {
        for (Runnable call; (call = mPending.poll()) != null; ) {
            call.run();
        }
    }

    public void Destroy() {
        mPending.clear();
        mListener.OnDestroy();
    }

    private static InputStream open(String uri) throws IOException {
        if (!uri.startsWith(ASSET)) {
            return new FileInputStream(uri);
        }
        Activity activity = PxEmbedMgr.activity();
        if (activity == null) {
            throw new IOException("PixUI is not started");
        }
        return activity.getAssets().open(uri.substring(ASSET.length()));
    }
}
