package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class PairRequest extends BasePacket {
    int commandType = 0;
    int totalLength = 0;

    public PairRequest() {
        this.commandId = 295;
    }

    public byte[] buildPair(byte[] first, byte[] second) {
        this.totalLength = 4 + first.length + 2 + second.length;
        byte[] body = new byte[this.totalLength];
        util.int16_to_buf(body, 0, this.commandType);
        util.int16_to_buf(body, 2, first.length);
        System.arraycopy(first, 0, body, 4, first.length);
        int secondLengthPos = 4 + first.length;
        util.int16_to_buf(body, secondLengthPos, second.length);
        System.arraycopy(second, 0, body, secondLengthPos + 2, second.length);
        writeTlvHeader(this.commandId);
        appendBody(body, this.totalLength);
        fillLength();
        return getBytes();
    }
}
