package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class FourBlockRequest extends BasePacket {
   public FourBlockRequest() {
      this.commandId = 513;
   }

   public byte[] build(byte[] first, byte[] second, byte[] third, byte[] fourth) {
      if (fourth == null) {
         fourth = new byte[0];
      }
      if (second == null) {
         second = new byte[0];
      }
      if (first == null) {
         first = new byte[0];
      }
      int totalLength = 2 + 2 + first.length + 2 + second.length + 2 + third.length + 2 + fourth.length;
      byte[] body = new byte[totalLength];
      util.int16_to_buf(body, 0, first.length);
      System.arraycopy(first, 0, body, 2, first.length);
      int offset = 2 + first.length;
      util.int16_to_buf(body, offset, second.length);
      System.arraycopy(second, 0, body, offset + 2, second.length);
      offset += 2 + second.length;
      util.int16_to_buf(body, offset, third.length);
      System.arraycopy(third, 0, body, offset + 2, third.length);
      offset += 2 + third.length;
      util.int16_to_buf(body, offset, fourth.length);
      System.arraycopy(fourth, 0, body, offset + 2, fourth.length);
      this.writeTlvHeader(this.commandId);
      this.appendBody(body, totalLength);
      this.fillLength();
      return this.getBytes();
   }
}
