package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.MD5;
import oicq.wlogin_sdk.tools.util;

public class Md5TokenRequest extends BasePacket
{

    byte token[];

    public Md5TokenRequest()
    {
        token = new byte[0];
        commandId = 388;
    }

    @Override
    public Boolean checkValid()
    {
        if(bodyLength < 16)
        {
            return Boolean.valueOf(false);
        } else
        {
            token = new byte[16];
            System.arraycopy(buffer, headerLength + 0, token, 0, 16);
            return Boolean.valueOf(true);
        }
    }

    public byte[] buildMd5Token(long uin, String password)
    {
        byte pwdHash[] = MD5.toMD5Byte(password);
        byte combined[] = new byte[pwdHash.length + 8];
        System.arraycopy(pwdHash, 0, combined, 0, pwdHash.length);
        util.int64_to_buf(combined, 0 + pwdHash.length, uin);
        byte digest[] = MD5.toMD5Byte(combined);
        writeTlvHeader(commandId);
        appendBody(digest, digest.length);
        fillLength();
        return getBytes();
    }
}
