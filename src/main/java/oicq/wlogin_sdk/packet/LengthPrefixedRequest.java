package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class LengthPrefixedRequest extends BasePacket
{

    int payloadLength;

    public LengthPrefixedRequest()
    {
        payloadLength = 0;
        commandId = 380;
    }

    public byte[] buildLengthPrefixed(byte payload[])
    {
        if(payload == null)
            payload = new byte[0];
        byte body[] = new byte[payloadLength = 2 + payload.length];
        util.int16_to_buf(body, 0, payload.length);
        System.arraycopy(payload, 0, body, 2, payload.length);
        writeTlvHeader(commandId);
        appendBody(body, payloadLength);
        fillLength();
        return getBytes();
    }
}
