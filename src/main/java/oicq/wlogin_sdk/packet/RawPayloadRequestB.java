package oicq.wlogin_sdk.packet;

public class RawPayloadRequestB extends BasePacket
{

    int payloadLength;

    public RawPayloadRequestB()
    {
        payloadLength = 0;
        commandId = 370;
    }

    public byte[] buildPayload(byte payload[])
    {
        if(payload == null)
            payload = new byte[0];
        byte body[] = new byte[payloadLength = payload.length];
        System.arraycopy(payload, 0, body, 0, payload.length);
        writeTlvHeader(commandId);
        appendBody(body, payloadLength);
        fillLength();
        return getBytes();
    }
}
