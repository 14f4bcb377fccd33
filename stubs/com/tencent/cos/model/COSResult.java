// Stand-in for the object storage SDK's result: a code (0 is success) and a message.
package com.tencent.cos.model;

public class COSResult {
    public int code;
    public String msg;

    public COSResult() {
    }

    public COSResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return code + " " + msg;
    }
}
