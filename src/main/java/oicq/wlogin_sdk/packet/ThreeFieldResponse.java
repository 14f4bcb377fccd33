package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class ThreeFieldResponse extends BasePacket
{

    public int firstLength;
    public int secondLength;
    public int thirdLength;

    public ThreeFieldResponse()
    {
        firstLength = 0;
        secondLength = 0;
        thirdLength = 0;
        commandId = 329;
    }

    @Override
    public Boolean checkValid()
    {
        if(bodyLength < 8)
            return Boolean.valueOf(false);
        int headerPos = 0;
        // skip the leading type code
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
        length = util.buf_to_int16(buffer, headerLength + headerPos);
        headerPos += 2;
        if(bodyLength >= headerPos + length + 2)
        {
            secondLength = length;
        } else
        {
            return Boolean.valueOf(false);
        }
        headerPos += secondLength;
        length = util.buf_to_int16(buffer, headerLength + headerPos);
        headerPos += 2;
        if(bodyLength >= headerPos + length)
        {
            thirdLength = length;
        } else
        {
            return Boolean.valueOf(false);
        }
        return Boolean.valueOf(true);
    }

    public int getTypeCode()
    {
        return util.buf_to_int16(buffer, headerLength);
    }

    public byte[] getFirstField()
    {
        byte data[] = new byte[firstLength];
        System.arraycopy(buffer, headerLength + 2 + 2, data, 0, firstLength);
        return data;
    }

    public byte[] getSecondField()
    {
        byte data[] = new byte[secondLength];
        System.arraycopy(buffer, headerLength + 2 + 2 + firstLength + 2, data, 0, secondLength);
        return data;
    }

    public byte[] getThirdField()
    {
        byte data[] = new byte[thirdLength];
        System.arraycopy(buffer, headerLength + 2 + 2 + firstLength + 2 + secondLength + 2, data, 0, thirdLength);
        return data;
    }
}
