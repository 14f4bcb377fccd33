package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class TwoBlobResponse extends BasePacket
{

    byte firstBlob[];
    byte secondBlob[];

    public TwoBlobResponse()
    {
        firstBlob = new byte[0];
        secondBlob = new byte[0];
        commandId = 409;
    }

    @Override
    public Boolean checkValid()
    {
        if(bodyLength < 2)
            return Boolean.valueOf(false);
        int length = util.buf_to_int16(buffer, headerLength + 0);
        if(bodyLength < 0 + 2 + length)
            return Boolean.valueOf(false);
        firstBlob = new byte[length];
        System.arraycopy(buffer, headerLength + 0 + 2, firstBlob, 0, length);
        int secondLengthOffset = 0 + 2 + length;
        if(bodyLength < secondLengthOffset + 2)
        {
            return Boolean.valueOf(false);
        } else
        {
            length = util.buf_to_int16(buffer, headerLength + secondLengthOffset);
            if(bodyLength < secondLengthOffset + 2 + length)
                return Boolean.valueOf(false);
            secondBlob = new byte[length];
            System.arraycopy(buffer, headerLength + secondLengthOffset + 2, secondBlob, 0, length);
            return Boolean.valueOf(true);
        }
    }

    public byte[] getFirstBlob()
    {
        return firstBlob;
    }

    public byte[] getSecondBlob()
    {
        return secondBlob;
    }
}
