package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class ShortPairResponse extends BasePacket
{

    int firstValue;
    int secondValue;

    public ShortPairResponse()
    {
        firstValue = 0;
        secondValue = 0;
        commandId = 386;
    }

    @Override
    public Boolean checkValid()
    {
        if(bodyLength < 5)
        {
            return Boolean.valueOf(false);
        } else
        {
            firstValue = util.buf_to_int16(buffer, headerLength + 1);
            secondValue = util.buf_to_int16(buffer, headerLength + 1 + 2);
            return Boolean.valueOf(true);
        }
    }

    public int getFirstValue()
    {
        return firstValue;
    }

    public int getSecondValue()
    {
        return secondValue;
    }
}
