package oicq.wlogin_sdk.packet;

public class FixedPayloadRequest extends BasePacket
{

    int payloadLength;

    public FixedPayloadRequest()
    {
        payloadLength = 0;
        commandId = 404;
    }

    public byte[] buildFixedPayload(byte payload[])
    {
        if(payload == null)
            payload = new byte[16];
        byte body[] = new byte[payloadLength = payload.length];
        System.arraycopy(payload, 0, body, 0, payload.length);
        writeTlvHeader(commandId);
        appendBody(body, payloadLength);
        fillLength();
        return getBytes();
    }
}
