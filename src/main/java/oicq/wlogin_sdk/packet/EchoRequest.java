package oicq.wlogin_sdk.packet;

public class EchoRequest extends BasePacket {
   int length = 0;

   public EchoRequest() {
      this.commandId = 274;
   }

   public byte[] build(byte[] cryptoKey) {
      if (cryptoKey == null) {
         cryptoKey = new byte[0];
      }
      this.length = cryptoKey.length;
      byte[] copy = new byte[this.length];
      System.arraycopy(cryptoKey, 0, copy, 0, cryptoKey.length);
      this.writeTlvHeader(this.commandId);
      this.appendBody(copy, this.length);
      this.fillLength();
      return this.getBytes();
   }
}
