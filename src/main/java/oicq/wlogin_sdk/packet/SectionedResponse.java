package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class SectionedResponse extends BasePacket {
    int firstLength = 0;
    int secondLength = 0;

    public SectionedResponse() {
        this.commandId = 306;
    }

    @Override
    public Boolean checkValid() {
        if (this.bodyLength < 2) {
            return false;
        }
        this.firstLength = util.buf_to_int16(this.buffer, this.headerLength);
        if (this.firstLength + 2 + 4 + 2 > this.bodyLength) {
            return false;
        }
        this.secondLength = util.buf_to_int16(this.buffer, this.headerLength + 2 + this.firstLength + 4);
        if (this.firstLength + 2 + 4 + 2 + this.secondLength > this.bodyLength) {
            return false;
        }
        return true;
    }

    public byte[] getFirst() {
        byte[] first = new byte[this.firstLength];
        System.arraycopy(this.buffer, this.headerLength + 2, first, 0, this.firstLength);
        return first;
    }

    public byte[] getSecond() {
        byte[] second = new byte[this.secondLength];
        System.arraycopy(this.buffer, this.headerLength + 2 + this.firstLength + 4 + 2, second, 0, this.secondLength);
        return second;
    }
}
