package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class HeaderIntResponse extends BasePacket
{

    public int dataLength;

    public HeaderIntResponse()
    {
        dataLength = 0;
        commandId = 336;
    }

    @Override
    public Boolean checkValid()
    {
        if(bodyLength < 7)
            return Boolean.valueOf(false);
        int length = util.buf_to_int16(buffer, headerLength + 0 + 4 + 0 + 1);
        if(bodyLength >= length + 7)
        {
            dataLength = length;
            return Boolean.valueOf(true);
        } else
        {
            return Boolean.valueOf(false);
        }
    }

    public int getSequence()
    {
        return util.buf_to_int32(buffer, headerLength + 0);
    }

    public byte getFlag()
    {
        return (byte)(util.buf_to_int8(buffer, headerLength + 0 + 4) & 0xff);
    }
}
