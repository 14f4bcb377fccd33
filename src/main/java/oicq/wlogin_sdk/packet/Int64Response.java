package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class Int64Response extends BasePacket
{

    long value;

    public Int64Response()
    {
        value = 0L;
        commandId = 387;
    }

    @Override
    public Boolean checkValid()
    {
        if(bodyLength < 8)
        {
            return Boolean.valueOf(false);
        } else
        {
            value = util.buf_to_int64(buffer, headerLength);
            return Boolean.valueOf(true);
        }
    }

    public long getValue()
    {
        return value;
    }
}
