package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class TwoBlockRequest extends BasePacket {
   int totalLength = 0;
   int prefix = 0;

   public TwoBlockRequest() {
      this.commandId = 2;
   }

   public byte[] build(byte[] first, byte[] second) {
      if (first == null) {
         first = new byte[0];
      }
      if (second == null) {
         second = new byte[0];
      }
      this.totalLength = 2 + 2 + first.length + 2 + second.length;
      byte[] body = new byte[this.totalLength];
      util.int16_to_buf(body, 0, this.prefix);
      util.int16_to_buf(body, 2, first.length);
      System.arraycopy(first, 0, body, 4, first.length);
      util.int16_to_buf(body, 4 + first.length, second.length);
      System.arraycopy(second, 0, body, 4 + first.length + 2, second.length);
      this.writeTlvHeader(this.commandId);
      this.appendBody(body, this.totalLength);
      this.fillLength();
      return this.getBytes();
   }
}
