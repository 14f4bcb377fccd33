package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class LoginHeaderRequest extends BasePacket
{

    int packetLength;
    int protocolVersion;
    int appId;

    public LoginHeaderRequest()
    {
        packetLength = 22;
        protocolVersion = 1;
        appId = 1536;
        commandId = 24;
    }

    public byte[] buildLoginHeader(long uin, int flag, long time, int authTokenLength)
    {
        byte body[] = new byte[packetLength];
        int pos = 0;
        util.int16_to_buf(body, pos, protocolVersion);
        pos += 2;
        util.int32_to_buf(body, pos, appId);
        pos += 4;
        util.int32_to_buf(body, pos, (int)uin);
        pos += 4;
        util.int32_to_buf(body, pos, flag);
        pos += 4;
        util.int32_to_buf(body, pos, (int)time);
        pos += 4;
        util.int16_to_buf(body, pos, authTokenLength);
        pos += 2;
        util.int16_to_buf(body, pos, 0);
        writeTlvHeader(commandId);
        appendBody(body, packetLength);
        fillLength();
        return getBytes();
    }
}
