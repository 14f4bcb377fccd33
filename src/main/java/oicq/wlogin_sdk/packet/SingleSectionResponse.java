package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class SingleSectionResponse extends BasePacket {
    int payloadLength = 0;

    public SingleSectionResponse() {
        this.commandId = 294;
    }

    @Override
    public Boolean checkValid() {
        if (this.bodyLength < 2) {
            return false;
        }
        if (this.bodyLength < 4) {
            return false;
        }
        this.payloadLength = util.buf_to_int16(this.buffer, this.headerLength + 2);
        if (this.payloadLength + 2 + 2 > this.bodyLength) {
            return false;
        }
        return true;
    }

    public byte[] getPayload() {
        byte[] payload = new byte[this.payloadLength];
        System.arraycopy(this.buffer, this.headerLength + 2 + 2, payload, 0, this.payloadLength);
        return payload;
    }
}
