package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class KeyedBlockRequest extends BasePacket {
   public KeyedBlockRequest() {
      this.commandId = 514;
   }

   public byte[] build(byte[] key, byte[] token) {
      if (key == null) {
         key = new byte[16];
      }
      if (token == null) {
         token = new byte[0];
      }
      int keyLength = this.clampLength(key, 16);
      int tokenLength = this.clampLength(token, 32);
      int totalLength = 2 + keyLength + 2 + tokenLength;
      byte[] body = new byte[totalLength];
      util.int16_to_buf(body, 0, keyLength);
      System.arraycopy(key, 0, body, 2, keyLength);
      int offset = 2 + keyLength;
      util.int16_to_buf(body, offset, tokenLength);
      System.arraycopy(token, 0, body, offset + 2, tokenLength);
      this.writeTlvHeader(this.commandId);
      this.appendBody(body, totalLength);
      this.fillLength();
      return this.getBytes();
   }
}
