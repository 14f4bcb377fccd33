package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class UinStringRequest extends BasePacket
{

    int payloadLength;

    public UinStringRequest()
    {
        payloadLength = 0;
        commandId = 375;
    }

    public byte[] buildUinString(long uin, String value)
    {
        byte valueBytes[] = new byte[0];
        if(value != null)
            valueBytes = value.getBytes();
        byte body[] = new byte[payloadLength = 7 + valueBytes.length];
        int pos = 0;
        util.int8_to_buf(body, pos, 1);
        pos++;
        util.int64_to_buf32(body, pos, uin);
        pos += 4;
        util.int16_to_buf(body, pos, valueBytes.length);
        pos += 2;
        System.arraycopy(valueBytes, 0, body, pos, valueBytes.length);
        pos += valueBytes.length;
        writeTlvHeader(commandId);
        appendBody(body, payloadLength);
        fillLength();
        return getBytes();
    }
}
