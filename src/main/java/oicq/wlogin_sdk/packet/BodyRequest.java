package oicq.wlogin_sdk.packet;

public class BodyRequest extends BasePacket
{

    public BodyRequest()
    {
        commandId = 403;
    }

    public byte[] buildBody(byte payload[])
    {
        if(payload == null)
            payload = new byte[0];
        writeTlvHeader(commandId);
        appendBody(payload, payload.length);
        fillLength();
        return getBytes();
    }
}
