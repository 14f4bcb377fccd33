// Stand-in for the object storage SDK's upload request.
package com.tencent.cos.model;

import com.tencent.cos.task.listener.IUploadTaskListener;

public class PutObjectRequest extends COSRequest {
    private String srcPath;
    private String insertOnly = "0";
    private IUploadTaskListener listener;

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    /** "1" keeps an existing object (the upload fails), "0" overwrites it. */
    public void setInsertOnly(String insertOnly) {
        this.insertOnly = insertOnly;
    }

    public void setListener(IUploadTaskListener listener) {
        this.listener = listener;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public String getInsertOnly() {
        return insertOnly;
    }

    public IUploadTaskListener getListener() {
        return listener;
    }
}
