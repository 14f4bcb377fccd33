package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class TripleIdRequest extends BasePacket {
   int length = 0;

   public TripleIdRequest() {
      this.commandId = 8;
   }

   public byte[] build(int first, int second, int third) {
      this.length = 2 + 4 + 2;
      byte[] body = new byte[this.length];
      util.int16_to_buf(body, 0, first);
      util.int32_to_buf(body, 2, second);
      util.int16_to_buf(body, 6, third);
      this.writeTlvHeader(this.commandId);
      this.appendBody(body, this.length);
      this.fillLength();
      return this.getBytes();
   }
}
