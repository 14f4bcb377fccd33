package oicq.wlogin_sdk.packet;

public class CopyRequest extends BasePacket {
    public int length = 0;

    public CopyRequest() {
        this.commandId = 325;
    }

    public byte[] buildCopy(byte[] data) {
        if (data == null) {
            data = new byte[0];
        }
        this.length = data.length;
        byte[] body = new byte[this.length];
        System.arraycopy(data, 0, body, 0, data.length);
        writeTlvHeader(this.commandId);
        appendBody(body, this.length);
        fillLength();
        return getBytes();
    }
}
