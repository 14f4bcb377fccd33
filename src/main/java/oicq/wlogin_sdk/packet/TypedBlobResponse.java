package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class TypedBlobResponse extends BasePacket
{

    public int dataLength;

    public TypedBlobResponse()
    {
        dataLength = 0;
        commandId = 359;
    }

    @Override
    public Boolean checkValid()
    {
        if(bodyLength < 4)
            return Boolean.valueOf(false);
        int length = util.buf_to_int16(buffer, headerLength + 1 + 1);
        if(bodyLength >= length + 4)
        {
            dataLength = length;
            return Boolean.valueOf(true);
        } else
        {
            return Boolean.valueOf(false);
        }
    }

    public byte[] getFirstByte()
    {
        byte data[] = new byte[1];
        System.arraycopy(buffer, headerLength + 0, data, 0, 1);
        return data;
    }

    public byte[] getSecondByte()
    {
        byte data[] = new byte[1];
        System.arraycopy(buffer, headerLength + 1, data, 0, 1);
        return data;
    }

    public byte[] getData()
    {
        byte data[] = new byte[dataLength];
        System.arraycopy(buffer, headerLength + 1 + 1 + 2, data, 0, dataLength);
        return data;
    }
}
