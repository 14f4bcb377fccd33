package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class FourFieldResponse extends BasePacket
{

    public int firstLength;
    public int secondLength;

    public FourFieldResponse()
    {
        firstLength = 0;
        secondLength = 0;
        commandId = 381;
    }

    @Override
    public Boolean checkValid()
    {
        if(bodyLength < 8)
            return Boolean.valueOf(false);
        int headerPos = 0;
        headerPos += 2;
        int length = util.buf_to_int16(buffer, headerLength + headerPos);
        headerPos += 2;
        if(bodyLength >= headerPos + length + 4)
        {
            firstLength = length;
        } else
        {
            return Boolean.valueOf(false);
        }
        headerPos += firstLength;
        // skip the short value that follows the first blob
        headerPos += 2;
        length = util.buf_to_int16(buffer, headerLength + headerPos);
        headerPos += 2;
        if(bodyLength >= headerPos + length)
        {
            secondLength = length;
        } else
        {
            return Boolean.valueOf(false);
        }
        return Boolean.valueOf(true);
    }

    public int getType()
    {
        return util.buf_to_int16(buffer, headerLength + 0);
    }

    public byte[] getFirstBlob()
    {
        byte data[] = new byte[firstLength];
        System.arraycopy(buffer, headerLength + 0 + 2 + 2, data, 0, data.length);
        return data;
    }

    public int getSecondValue()
    {
        return util.buf_to_int16(buffer, headerLength + 0 + 2 + 2 + firstLength);
    }

    public byte[] getSecondBlob()
    {
        byte data[] = new byte[secondLength];
        System.arraycopy(buffer, headerLength + 0 + 2 + 2 + firstLength + 2 + 2, data, 0, data.length);
        return data;
    }
}
