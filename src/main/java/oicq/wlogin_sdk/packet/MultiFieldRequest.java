package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class MultiFieldRequest extends BasePacket {
    int totalLength = 0;

    public MultiFieldRequest() {
        this.commandId = 292;
    }

    public byte[] buildRequest(byte[] firstField, byte[] secondField, int flag, byte[] thirdField, byte[] fourthField, byte[] fifthField) {
        if (firstField == null) {
            firstField = new byte[0];
        }
        if (secondField == null) {
            secondField = new byte[0];
        }
        if (thirdField == null) {
            thirdField = new byte[0];
        }
        if (fourthField == null) {
            fourthField = new byte[0];
        }
        if (fifthField == null) {
            fifthField = new byte[0];
        }
        int firstLength = clampLength(firstField, 16);
        int secondLength = clampLength(secondField, 16);
        int thirdLength = clampLength(thirdField, 16);
        int fourthLength = clampLength(fourthField, 32);
        int fifthLength = clampLength(fifthField, 16);
        this.totalLength = firstLength + 2 + 2 + secondLength + 2 + 2 + thirdLength + 2 + fourthLength + 2 + fifthLength;
        byte[] body = new byte[this.totalLength];
        util.int16_to_buf(body, 0, firstLength);
        System.arraycopy(firstField, 0, body, 2, firstLength);
        int secondLengthPos = 2 + 0 + firstLength;
        util.int16_to_buf(body, secondLengthPos, secondLength);
        int secondPos = secondLengthPos + 2;
        System.arraycopy(secondField, 0, body, secondPos, secondLength);
        int flagPos = secondPos + secondLength;
        util.int16_to_buf(body, flagPos, flag);
        int thirdLengthPos = flagPos + 2;
        util.int16_to_buf(body, thirdLengthPos, thirdLength);
        int thirdPos = thirdLengthPos + 2;
        System.arraycopy(thirdField, 0, body, thirdPos, thirdLength);
        int fourthLengthPos = thirdPos + thirdLength;
        util.int16_to_buf(body, fourthLengthPos, fourthLength);
        int fourthPos = fourthLengthPos + 2;
        System.arraycopy(fourthField, 0, body, fourthPos, fourthLength);
        int fifthLengthPos = fourthPos + fourthLength;
        util.int16_to_buf(body, fifthLengthPos, fifthLength);
        System.arraycopy(fifthField, 0, body, fifthLengthPos + 2, fifthLength);
        writeTlvHeader(this.commandId);
        appendBody(body, this.totalLength);
        fillLength();
        return getBytes();
    }
}
