package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class TimestampListRequest extends BasePacket {
   int length = 0;
   int subCommand = 0;

   public TimestampListRequest() {
      this.commandId = 278;
   }

   public byte[] build(int first, int second, long[] list) {
      if (list == null) {
         list = new long[0];
      }
      this.length = 1 + 4 + 4 + 1 + list.length * 4;
      byte[] body = new byte[this.length];
      util.int8_to_buf(body, 0, this.subCommand);
      util.int32_to_buf(body, 1, first);
      util.int32_to_buf(body, 5, second);
      util.int8_to_buf(body, 9, list.length);
      int offset = 10;
      for(int i = 0; i < list.length; ++i) {
         util.int32_to_buf(body, offset, (int)list[i]);
         offset += 4;
      }
      this.writeTlvHeader(this.commandId);
      this.appendBody(body, this.length);
      this.fillLength();
      return this.getBytes();
   }
}
