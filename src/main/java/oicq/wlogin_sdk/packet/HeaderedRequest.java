package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class HeaderedRequest extends BasePacket {
    int totalLength = 0;

    public HeaderedRequest() {
        this.commandId = 296;
    }

    public byte[] buildHeadered(int firstFlag, int secondFlag, int thirdFlag, int value, byte[] firstData, byte[] secondData, byte[] thirdData) {
        int secondPos;
        if (firstData == null) {
            firstData = new byte[0];
        }
        if (secondData == null) {
            secondData = new byte[0];
        }
        if (thirdData == null) {
            thirdData = new byte[0];
        }
        int firstLength = clampLength(firstData, 32);
        int secondLength = clampLength(secondData, 16);
        int thirdLength = clampLength(thirdData, 16);
        this.totalLength = firstLength + 9 + 2 + 0 + 2 + secondLength + 2 + thirdLength;
        byte[] body = new byte[this.totalLength];
        util.int16_to_buf(body, 0, 0);
        int firstFlagPos = 2 + 0;
        util.int8_to_buf(body, firstFlagPos, firstFlag);
        int secondFlagPos = firstFlagPos + 1;
        util.int8_to_buf(body, secondFlagPos, secondFlag);
        int thirdFlagPos = secondFlagPos + 1;
        util.int8_to_buf(body, thirdFlagPos, thirdFlag);
        int valuePos = thirdFlagPos + 1;
        util.int32_to_buf(body, valuePos, value);
        int firstLengthPos = valuePos + 4;
        util.int16_to_buf(body, firstLengthPos, firstLength);
        System.arraycopy(firstData, 0, body, firstLengthPos + 2, firstLength);
        int secondLengthPos = firstLengthPos + 2 + firstLength;
        util.int16_to_buf(body, secondLengthPos, secondLength);
        if (secondLength > 0) {
            secondPos = 2 + secondLengthPos;
            System.arraycopy(secondData, 0, body, 2 + secondLengthPos, secondLength);
        } else {
            secondPos = secondLengthPos + 2;
        }
        int thirdLengthPos = secondPos + secondLength;
        util.int16_to_buf(body, thirdLengthPos, thirdLength);
        int thirdPos = thirdLengthPos + 2;
        System.arraycopy(thirdData, 0, body, thirdPos, thirdLength);
        writeTlvHeader(this.commandId);
        appendBody(body, this.totalLength);
        fillLength();
        return getBytes();
    }
}
