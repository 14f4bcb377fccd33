package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class SizedFieldsResponse extends BasePacket
{

    public int firstLength;
    public int secondLength;

    public SizedFieldsResponse()
    {
        firstLength = 0;
        secondLength = 0;
        commandId = 376;
    }

    @Override
    public Boolean checkValid()
    {
        if(bodyLength < 12)
            return Boolean.valueOf(false);
        int headerPos = 0;
        int length = util.buf_to_int16(buffer, headerLength + headerPos);
        headerPos += 2;
        if(bodyLength >= headerPos + length + 10)
        {
            firstLength = length;
        } else
        {
            return Boolean.valueOf(false);
        }
        headerPos += firstLength;
        length = util.buf_to_int16(buffer, headerLength + headerPos);
        headerPos += 2;
        if(bodyLength >= headerPos + length + 8)
        {
            secondLength = length;
        } else
        {
            return Boolean.valueOf(false);
        }
        return Boolean.valueOf(true);
    }

    public byte[] getFirstBlob()
    {
        byte data[] = new byte[firstLength];
        System.arraycopy(buffer, headerLength + 2, data, 0, firstLength);
        return data;
    }

    public byte[] getSecondBlob()
    {
        byte data[] = new byte[secondLength];
        System.arraycopy(buffer, headerLength + 2 + firstLength + 2, data, 0, secondLength);
        return data;
    }

    public int getIntValue()
    {
        return util.buf_to_int32(buffer, headerLength + 2 + firstLength + 2 + secondLength);
    }

    public int getShortValueA()
    {
        return util.buf_to_int16(buffer, headerLength + 2 + firstLength + 2 + secondLength + 4);
    }

    public int getShortValueB()
    {
        return util.buf_to_int16(buffer, headerLength + 2 + firstLength + 2 + secondLength + 4 + 2);
    }
}
