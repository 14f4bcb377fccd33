package oicq.wlogin_sdk.packet;

public class RawRequest extends BasePacket {
    public int length = 0;

    public RawRequest() {
        this.commandId = 323;
    }

    public byte[] buildRaw(byte[] data) {
        this.length = data.length;
        byte[] body = new byte[this.length];
        System.arraycopy(data, 0, body, 0, data.length);
        writeTlvHeader(this.commandId);
        appendBody(body, this.length);
        fillLength();
        return getBytes();
    }
}
