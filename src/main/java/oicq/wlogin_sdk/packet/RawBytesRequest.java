package oicq.wlogin_sdk.packet;

public class RawBytesRequest extends BasePacket {
   int length = 0;

   public RawBytesRequest() {
      this.commandId = 260;
   }

   public byte[] build(byte[] cryptoKey) {
      if (cryptoKey == null) {
         cryptoKey = new byte[0];
      }
      this.length = cryptoKey.length;
      byte[] copy = new byte[this.length];
      System.arraycopy(cryptoKey, 0, copy, 0, this.length);
      this.writeTlvHeader(this.commandId);
      this.appendBody(copy, this.length);
      this.fillLength();
      return this.getBytes();
   }
}
