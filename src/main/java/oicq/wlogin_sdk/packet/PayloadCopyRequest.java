package oicq.wlogin_sdk.packet;

public class PayloadCopyRequest extends BasePacket
{

    int payloadLength;

    public PayloadCopyRequest()
    {
        payloadLength = 0;
        commandId = 392;
    }

    public byte[] buildPayloadCopy(byte payload[])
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
