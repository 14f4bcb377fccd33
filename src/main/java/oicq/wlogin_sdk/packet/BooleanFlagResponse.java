package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class BooleanFlagResponse extends BasePacket
{

    private int flagValue;

    public BooleanFlagResponse()
    {
        commandId = 390;
    }

    @Override
    public Boolean checkValid()
    {
        if(bodyLength < 2)
        {
            return Boolean.valueOf(false);
        } else
        {
            flagValue = util.buf_to_int8(buffer, headerLength + 1);
            return Boolean.valueOf(true);
        }
    }

    public boolean isEnabled()
    {
        return flagValue == 1;
    }
}
