package oicq.wlogin_sdk.packet;

public class TruncatedPayloadRequest extends BasePacket
{

    int payloadLength;

    public TruncatedPayloadRequest()
    {
        payloadLength = 0;
        commandId = 366;
    }

    public byte[] buildTruncatedPayload(byte payload[])
    {
        if(payload == null)
            payload = new byte[0];
        int length = 64;
        if(payload.length < 64)
            length = payload.length;
        byte body[] = new byte[payloadLength = length];
        System.arraycopy(payload, 0, body, 0, body.length);
        writeTlvHeader(commandId);
        appendBody(body, payloadLength);
        fillLength();
        return getBytes();
    }
}
