package oicq.wlogin_sdk.packet;

public class BoolRequest extends BasePacket
{

    public BoolRequest()
    {
        commandId = 401;
    }

    public byte[] buildBool(boolean value)
    {
        byte body[] = {
            (byte)(value ? 1 : 0)
        };
        writeTlvHeader(commandId);
        appendBody(body, body.length);
        fillLength();
        return getBytes();
    }
}
