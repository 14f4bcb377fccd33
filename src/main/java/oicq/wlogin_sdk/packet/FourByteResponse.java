package oicq.wlogin_sdk.packet;

public class FourByteResponse extends BasePacket {
    public FourByteResponse() {
        this.commandId = 304;
    }

    @Override
    public Boolean checkValid() {
        if (this.bodyLength < 14) {
            return false;
        }
        return true;
    }

    public byte[] getFirstField() {
        byte[] field = new byte[4];
        System.arraycopy(this.buffer, this.headerLength + 2, field, 0, 4);
        return field;
    }

    public byte[] getSecondField() {
        byte[] field = new byte[4];
        System.arraycopy(this.buffer, this.headerLength + 2 + 4, field, 0, 4);
        return field;
    }
}
