package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class TaggedRequest extends BasePacket {
    int version = 1;

    public TaggedRequest() {
        this.commandId = 321;
    }

    public byte[] buildTagged(byte[] firstField, int value, byte[] secondField) {
        if (firstField == null) {
            firstField = new byte[0];
        }
        if (secondField == null) {
            secondField = new byte[0];
        }
        int length = 0 + 4 + firstField.length + 2 + 2 + secondField.length;
        byte[] body = new byte[length];
        util.int16_to_buf(body, 0, this.version);
        int firstLengthPos = 0 + 2;
        util.int16_to_buf(body, firstLengthPos, firstField.length);
        int firstPos = firstLengthPos + 2;
        System.arraycopy(firstField, 0, body, firstPos, firstField.length);
        int valuePos = firstPos + firstField.length;
        util.int16_to_buf(body, valuePos, value);
        int secondLengthPos = valuePos + 2;
        util.int16_to_buf(body, secondLengthPos, secondField.length);
        int secondPos = secondLengthPos + 2;
        System.arraycopy(secondField, 0, body, secondPos, secondField.length);
        writeTlvHeader(this.commandId);
        appendBody(body, length);
        fillLength();
        return getBytes();
    }
}
