package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.cryptor;
import oicq.wlogin_sdk.tools.util;

public class BasePacket {
    byte[] buffer;
    int bodyLength;
    int bufferCapacity;
    int commandId;
    int headerLength;
    int spare;
    int writePos;

    public BasePacket() {
        this.commandId = 0;
        this.headerLength = 4;
        this.bodyLength = 0;
        this.bufferCapacity = 128;
        this.buffer = new byte[this.bufferCapacity];
        this.writePos = 0;
        this.spare = 0;
    }

    public BasePacket(int command) {
        this.commandId = 0;
        this.headerLength = 4;
        this.bodyLength = 0;
        this.bufferCapacity = 128;
        this.buffer = new byte[this.bufferCapacity];
        this.writePos = 0;
        this.spare = 0;
        this.commandId = command;
    }

    public byte[] getBytes() {
        byte[] result = new byte[this.writePos];
        System.arraycopy(this.buffer, 0, result, 0, this.writePos);
        return result;
    }

    public byte[] getBody() {
        byte[] body = new byte[this.bodyLength];
        System.arraycopy(this.buffer, this.headerLength, body, 0, this.bodyLength);
        return body;
    }

    public int getBodyLength() {
        return this.bodyLength;
    }

    public void writeBody(byte[] data, int length) {
        if (length + this.headerLength > this.bufferCapacity) {
            this.bufferCapacity = 128 + length + this.headerLength;
            byte[] grown = new byte[this.bufferCapacity];
            System.arraycopy(this.buffer, 0, grown, 0, this.headerLength);
            this.buffer = grown;
        }
        this.writePos = this.headerLength + length;
        System.arraycopy(data, 0, this.buffer, this.headerLength, length);
        this.bodyLength = length;
        util.int16_to_buf(this.buffer, 0, this.commandId);
        util.int16_to_buf(this.buffer, 2, this.bodyLength);
    }

    public void parseBody(byte[] data, int offset, int length) {
        if (length > this.bufferCapacity) {
            this.bufferCapacity = 128 + length;
            this.buffer = new byte[this.bufferCapacity];
        }
        this.writePos = length;
        System.arraycopy(data, offset, this.buffer, 0, length);
        this.commandId = util.buf_to_int16(data, offset);
        this.bodyLength = length - this.headerLength;
    }

    // Writes the type followed by a zero length placeholder, filled in later by fillLength().
    public void writeTlvHeader(int command) {
        util.int16_to_buf(this.buffer, this.writePos, command);
        this.writePos += 2;
        util.int16_to_buf(this.buffer, this.writePos, 0);
        this.writePos += 2;
    }

    public void fillLength() {
        util.int16_to_buf(this.buffer, 2, this.writePos - this.headerLength);
    }

    public void appendBody(byte[] data, int length) {
        if (length > this.bufferCapacity - this.headerLength) {
            this.bufferCapacity = this.headerLength + length + 64;
            byte[] newBuffer = new byte[this.bufferCapacity];
            System.arraycopy(this.buffer, 0, newBuffer, 0, this.writePos);
            this.buffer = newBuffer;
        }
        this.bodyLength = length;
        System.arraycopy(data, 0, this.buffer, this.writePos, length);
        this.writePos += length;
    }

    // Walks the type/length records starting at offset; returns the offset of the record with the given type, or -1.
    int findCommand(byte[] data, int offset, int length, int command) {
        int total = data.length;
        while (offset < total) {
            int lengthOffset = offset + 2;
            if (lengthOffset > total) {
                return -1;
            }
            if (util.buf_to_int16(data, offset) == command) {
                return offset;
            }
            if (lengthOffset + 2 > total) {
                return -1;
            }
            offset = util.buf_to_int16(data, lengthOffset) + 2 + lengthOffset;
        }
        return -1;
    }

    public int parseFrame(byte[] data, int offset, int length) {
        int position = findCommand(data, offset, length, this.commandId);
        if (position < 0) {
            return -1;
        }
        int remaining = length - (position - offset);
        if (this.headerLength >= remaining) {
            return -1;
        }
        this.bodyLength = util.buf_to_int16(data, position + 2);
        if (this.headerLength + this.bodyLength > remaining) {
            return -1;
        }
        parseBody(data, position, this.headerLength + this.bodyLength);
        return !checkValid().booleanValue() ? -1005 : position + this.headerLength + this.bodyLength;
    }

    int decryptBody(byte[] frame, int size, byte[] key) {
        if (this.headerLength >= size) {
            return -1;
        }
        this.bodyLength = util.buf_to_int16(frame, 2);
        if (this.headerLength + this.bodyLength > size) {
            return -1;
        }
        byte[] decrypted = cryptor.decrypt(frame, this.headerLength, this.bodyLength, key);
        if (decrypted == null) {
            return -1015;
        }
        int required = this.headerLength + decrypted.length;
        if (required > this.bufferCapacity) {
            this.bufferCapacity = required;
            this.buffer = new byte[this.bufferCapacity];
        }
        this.writePos = 0;
        System.arraycopy(frame, 0, this.buffer, 0, this.headerLength);
        this.writePos += this.headerLength;
        System.arraycopy(decrypted, 0, this.buffer, this.writePos, decrypted.length);
        this.writePos += decrypted.length;
        this.bodyLength = decrypted.length;
        return !checkValid().booleanValue() ? -1005 : 0;
    }

    public int decryptFrame(byte[] data, int offset, int length, byte[] key) {
        int position = findCommand(data, offset, length, this.commandId);
        if (position < 0) {
            return -1;
        }
        int remaining = length - (position - offset);
        byte[] frame = new byte[remaining];
        System.arraycopy(data, position, frame, 0, remaining);
        return decryptBody(frame, remaining, key);
    }

    public Boolean checkValid() {
        return true;
    }

    public int clampLength(byte[] data, int max) {
        return data != null ? data.length > max ? max : data.length : 0;
    }
}
