package oicq.wlogin_sdk.packet;

public class RawPayloadRequestA extends BasePacket
{

    int payloadLength;

    public RawPayloadRequestA()
    {
        payloadLength = 0;
        commandId = 362;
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
