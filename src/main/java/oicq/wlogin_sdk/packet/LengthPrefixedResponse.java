package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class LengthPrefixedResponse extends BasePacket
{

    public int dataLength = 0;

    public LengthPrefixedResponse()
    {
        dataLength = 0;
        commandId = 377;
    }

    @Override
    public Boolean checkValid()
    {
        if(bodyLength < 2)
            return Boolean.valueOf(false);
        int length = util.buf_to_int16(buffer, headerLength + 0);
        if(bodyLength >= length + 2)
        {
            dataLength = length;
            return Boolean.valueOf(true);
        } else
        {
            return Boolean.valueOf(false);
        }
    }

    public byte[] getData()
    {
        byte data[] = new byte[dataLength];
        System.arraycopy(buffer, headerLength + 0 + 2, data, 0, dataLength);
        return data;
    }
}
