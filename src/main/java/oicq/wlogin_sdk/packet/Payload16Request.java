package oicq.wlogin_sdk.packet;

public class Payload16Request extends BasePacket
{

    int payloadLength;

    public Payload16Request()
    {
        payloadLength = 0;
        commandId = 391;
    }

    public byte[] buildPayload16(byte payload[])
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
