// Stand-in for the object storage SDK's delete request.
package com.tencent.cos.model;

import com.tencent.cos.task.listener.ICmdTaskListener;

public class DeleteObjectRequest extends COSRequest {
    private ICmdTaskListener listener;

    public void setListener(ICmdTaskListener listener) {
        this.listener = listener;
    }

    public ICmdTaskListener getListener() {
        return listener;
    }
}
