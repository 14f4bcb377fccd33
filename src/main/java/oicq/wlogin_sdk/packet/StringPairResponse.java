package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class StringPairResponse extends BasePacket
{

    int resultCode;
    byte nameBytes[];
    byte valueBytes[];

    public StringPairResponse()
    {
        resultCode = 0;
        nameBytes = new byte[0];
        valueBytes = new byte[0];
        commandId = 406;
    }

    @Override
    public Boolean checkValid()
    {
        if(bodyLength < 5)
            return Boolean.valueOf(false);
        int pos = headerLength;
        resultCode = util.buf_to_int8(buffer, pos);
        pos++;
        int nameLen = util.buf_to_int16(buffer, pos);
        pos += 2;
        if(pos - headerLength + nameLen > bodyLength)
            return Boolean.valueOf(false);
        nameBytes = new byte[nameLen];
        System.arraycopy(buffer, pos, nameBytes, 0, nameLen);
        pos = pos + nameLen;
        int valueLen = util.buf_to_int16(buffer, pos);
        pos += 2;
        if(pos - headerLength + valueLen > bodyLength)
        {
            return Boolean.valueOf(false);
        } else
        {
            valueBytes = new byte[valueLen];
            System.arraycopy(buffer, pos, valueBytes, 0, valueLen);
            return Boolean.valueOf(true);
        }
    }

    public int getCode()
    {
        return resultCode;
    }

    public String getName()
    {
        return new String(nameBytes);
    }

    public String getValue()
    {
        return new String(valueBytes);
    }
}
