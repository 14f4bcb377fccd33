// Stand-in for the object storage SDK's client: a working store whose buckets are folders of the
// app (files/cos/<appid>/<bucket>/<path>), so uploads and deletes really happen on this device.
package com.tencent.cos;

import android.content.Context;

import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.DeleteObjectRequest;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class COSClient {
    public static final int ERROR_NO_SOURCE = -1;
    public static final int ERROR_NO_SIGN = -2;
    public static final int ERROR_NO_OBJECT = -3;
    public static final int ERROR_OBJECT_EXISTS = -4;
    public static final int ERROR_IO = -5;
    private static final int CHUNK = 64 * 1024;

    private final File root;

    public COSClient(Context context, String appid, COSClientConfig config, String persistenceId) {
        this.root = new File(new File(context.getFilesDir(), "cos"), String.valueOf(appid));
    }

    private File objectFile(String bucket, String cosPath) {
        return new File(new File(root, bucket == null ? "" : bucket), String.valueOf(cosPath));
    }

    /** Copies the source file into the bucket in chunks, reporting progress after each. */
    public void putObject(PutObjectRequest request) {
        IUploadTaskListener listener = request.getListener();
        File source = request.getSrcPath() == null ? null : new File(request.getSrcPath());
        File target = objectFile(request.getBucket(), request.getCosPath());
        if (source == null || !source.isFile()) {
            listener.onFailed(request, new COSResult(ERROR_NO_SOURCE, "source file not found: " + request.getSrcPath()));
            return;
        }
        if (request.getSign() == null || request.getSign().isEmpty()) {
            listener.onFailed(request, new COSResult(ERROR_NO_SIGN, "sign is empty"));
            return;
        }
        if ("1".equals(request.getInsertOnly()) && target.exists()) {
            listener.onFailed(request, new COSResult(ERROR_OBJECT_EXISTS, "object already exists: " + request.getCosPath()));
            return;
        }
        long total = source.length();
        long current = 0;
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[CHUNK];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
                current += read;
                listener.onProgress(request, current, total);
            }
        } catch (IOException e) {
            listener.onFailed(request, new COSResult(ERROR_IO, e.toString()));
            return;
        }
        PutObjectResult result = new PutObjectResult();
        result.msg = "SUCCESS";
        result.access_url = target.toURI().toString();
        result.url = result.access_url;
        listener.onSuccess(request, result);
    }

    public void deleteObject(DeleteObjectRequest request) {
        File target = objectFile(request.getBucket(), request.getCosPath());
        if (target.isFile() && target.delete()) {
            request.getListener().onSuccess(request, new COSResult(0, "SUCCESS"));
        } else {
            request.getListener().onFailed(request, new COSResult(ERROR_NO_OBJECT, "no such object: " + request.getCosPath()));
        }
    }
}
