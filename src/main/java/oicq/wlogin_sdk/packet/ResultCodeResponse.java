package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class ResultCodeResponse extends BasePacket
{

    public ResultCodeResponse()
    {
        commandId = 379;
    }

    @Override
    public Boolean checkValid()
    {
        if(bodyLength < 4)
            return Boolean.valueOf(false);
        else
            return Boolean.valueOf(true);
    }

    public int getResultCode()
    {
        if(bodyLength < 4)
            return 0;
        else
            return util.buf_to_int16(buffer, headerLength + 0);
    }

    public int getSubCode()
    {
        if(bodyLength < 4)
            return 0;
        else
            return util.buf_to_int16(buffer, headerLength + 0 + 2);
    }
}
