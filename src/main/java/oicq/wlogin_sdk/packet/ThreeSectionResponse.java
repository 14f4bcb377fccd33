package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class ThreeSectionResponse extends BasePacket {
    public int firstLength = 0;
    public int secondLength = 0;
    public int thirdLength = 0;

    public ThreeSectionResponse() {
        this.commandId = 326;
    }

    @Override
    public Boolean checkValid() {
        if (this.bodyLength < 12) {
            return false;
        }
        int parsedFirst = util.buf_to_int16(this.buffer, this.headerLength + 4);
        if (this.bodyLength < parsedFirst + 12) {
            return false;
        }
        this.firstLength = parsedFirst;
        int parsedSecond = util.buf_to_int16(this.buffer, this.headerLength + 6 + this.firstLength);
        if (this.bodyLength < this.firstLength + 12 + parsedSecond) {
            return false;
        }
        this.secondLength = parsedSecond;
        int parsedThird = util.buf_to_int16(this.buffer, this.headerLength + 10 + this.firstLength + this.secondLength);
        if (this.bodyLength < this.firstLength + 12 + this.secondLength + parsedThird) {
            return false;
        }
        this.thirdLength = parsedThird;
        return true;
    }

    public byte[] getFirst() {
        byte[] section = new byte[this.firstLength];
        System.arraycopy(this.buffer, this.headerLength + 6, section, 0, this.firstLength);
        return section;
    }

    public byte[] getSecond() {
        byte[] section = new byte[this.secondLength];
        System.arraycopy(this.buffer, this.headerLength + 8 + this.firstLength, section, 0, this.secondLength);
        return section;
    }

    public int getThirdValue() {
        return util.buf_to_int16(this.buffer, this.headerLength + 8 + this.firstLength + this.secondLength);
    }

    public byte[] getThird() {
        byte[] section = new byte[this.thirdLength];
        System.arraycopy(this.buffer, this.headerLength + 12 + this.firstLength + this.secondLength, section, 0, this.thirdLength);
        return section;
    }
}
