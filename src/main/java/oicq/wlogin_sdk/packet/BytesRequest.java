package oicq.wlogin_sdk.packet;

public class BytesRequest extends BasePacket {
   public BytesRequest() {
      this.commandId = 266;
   }

   public byte[] build(byte[] cryptoKey) {
      if (cryptoKey == null) {
         cryptoKey = new byte[0];
      }
      int length = cryptoKey.length;
      byte[] copy = new byte[length];
      System.arraycopy(cryptoKey, 0, copy, 0, cryptoKey.length);
      this.writeTlvHeader(this.commandId);
      this.appendBody(copy, length);
      this.fillLength();
      return this.getBytes();
   }
}
