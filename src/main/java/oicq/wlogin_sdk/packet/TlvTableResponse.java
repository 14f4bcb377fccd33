package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class TlvTableResponse extends BasePacket {
    public int recordCount = 0;

    public TlvTableResponse() {
        this.commandId = 312;
    }

    @Override
    public Boolean checkValid() {
        if (this.bodyLength < 4) {
            return false;
        }
        this.recordCount = util.buf_to_int32(this.buffer, this.headerLength);
        if (this.bodyLength < (((long) this.recordCount) * 10) + 4) {
            return false;
        }
        return true;
    }

    public int getValue266() {
        for (int i = 0; i < this.recordCount; i++) {
            if (util.buf_to_int16(this.buffer, this.headerLength + 4 + (i * 10)) == 266) {
                return util.buf_to_int32(this.buffer, this.headerLength + 4 + (i * 10) + 2);
            }
        }
        return 0;
    }

    public int getValue284() {
        for (int i = 0; i < this.recordCount; i++) {
            if (util.buf_to_int16(this.buffer, this.headerLength + 4 + (i * 10)) == 284) {
                return util.buf_to_int32(this.buffer, this.headerLength + 4 + (i * 10) + 2);
            }
        }
        return 0;
    }

    public int getValue288() {
        for (int i = 0; i < this.recordCount; i++) {
            if (util.buf_to_int16(this.buffer, this.headerLength + 4 + (i * 10)) == 288) {
                return util.buf_to_int32(this.buffer, this.headerLength + 4 + (i * 10) + 2);
            }
        }
        return 0;
    }

    public int getValue310() {
        for (int i = 0; i < this.recordCount; i++) {
            if (util.buf_to_int16(this.buffer, this.headerLength + 4 + (i * 10)) == 310) {
                return util.buf_to_int32(this.buffer, this.headerLength + 4 + (i * 10) + 2);
            }
        }
        return 0;
    }

    public int getValue258() {
        for (int i = 0; i < this.recordCount; i++) {
            if (util.buf_to_int16(this.buffer, this.headerLength + 4 + (i * 10)) == 258) {
                return util.buf_to_int32(this.buffer, this.headerLength + 4 + (i * 10) + 2);
            }
        }
        return 0;
    }

    public int getValue259() {
        for (int i = 0; i < this.recordCount; i++) {
            if (util.buf_to_int16(this.buffer, this.headerLength + 4 + (i * 10)) == 259) {
                return util.buf_to_int32(this.buffer, this.headerLength + 4 + (i * 10) + 2);
            }
        }
        return 0;
    }

    public int getValue323() {
        for (int i = 0; i < this.recordCount; i++) {
            if (util.buf_to_int16(this.buffer, this.headerLength + 4 + (i * 10)) == 323) {
                return util.buf_to_int32(this.buffer, this.headerLength + 4 + (i * 10) + 2);
            }
        }
        return 0;
    }

    public int getValue356() {
        for (int i = 0; i < this.recordCount; i++) {
            if (util.buf_to_int16(this.buffer, this.headerLength + 4 + (i * 10)) == 356) {
                return util.buf_to_int32(this.buffer, this.headerLength + 4 + (i * 10) + 2);
            }
        }
        return 0;
    }
}
