package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class BlobRequest extends BasePacket {
    int dataLength = 0;
    int type = 0;

    public BlobRequest() {
        this.commandId = 322;
    }

    public byte[] buildBlob(byte[] data) {
        if (data == null) {
            data = new byte[0];
        }
        int clamped = clampLength(data, 32);
        this.dataLength = clamped + 4;
        byte[] body = new byte[this.dataLength];
        util.int16_to_buf(body, 0, this.type);
        util.int16_to_buf(body, 2, clamped);
        System.arraycopy(data, 0, body, 4, clamped);
        writeTlvHeader(this.commandId);
        appendBody(body, this.dataLength);
        fillLength();
        return getBytes();
    }
}
