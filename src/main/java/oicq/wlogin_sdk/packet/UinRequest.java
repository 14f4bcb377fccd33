package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class UinRequest extends BasePacket
{

    public UinRequest()
    {
        commandId = 378;
    }

    public byte[] buildUin(long value)
    {
        byte body[] = new byte[4];
        util.int64_to_buf32(body, 0, value);
        writeTlvHeader(commandId);
        appendBody(body, 4);
        fillLength();
        return getBytes();
    }
}
