package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class RandomHeaderRequest extends BasePacket
{

    int prefixSize;
    int headerOffset;
    int version;
    int bodySize;
    byte reserved[];

    public RandomHeaderRequest()
    {
        prefixSize = 4;
        headerOffset = 14;
        version = 1;
        bodySize = 20;
        reserved = new byte[2];
        commandId = 1;
    }

    @Override
    public Boolean checkValid()
    {
        if(bodyLength < 20)
            return Boolean.valueOf(false);
        else
            return Boolean.valueOf(true);
    }

    public byte[] buildRandomHeader(long randomToken, byte authData[])
    {
        byte body[] = new byte[bodySize];
        int pos = 0;
        util.int16_to_buf(body, pos, version);
        pos += 2;
        util.int32_to_buf(body, pos, util.get_rand_32());
        pos += 4;
        util.int32_to_buf(body, pos, (int)randomToken);
        pos += 4;
        util.int64_to_buf32(body, pos, util.get_server_cur_time());
        pos += 4;
        System.arraycopy(authData, 0, body, pos, authData.length);
        pos += authData.length;
        util.int16_to_buf(body, pos, 0);
        writeTlvHeader(commandId);
        appendBody(body, body.length);
        fillLength();
        return getBytes();
    }
}
