package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class FlagRequest extends BasePacket
{

    public FlagRequest()
    {
        commandId = 389;
    }

    public byte[] buildFlag(int flag)
    {
        byte body[] = new byte[2];
        util.int8_to_buf(body, 0, 1);
        util.int8_to_buf(body, 1, flag);
        writeTlvHeader(commandId);
        appendBody(body, 2);
        fillLength();
        return getBytes();
    }
}
