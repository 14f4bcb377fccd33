package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class FramedResponse extends BasePacket {
   public int dataLength = 0;

   public FramedResponse() {
      this.commandId = 282;
   }

   @Override
   public Boolean checkValid() {
      if (this.bodyLength < 5) {
         return false;
      } else {
         int requestedLength = util.buf_to_int8(this.buffer, this.headerLength + 2 + 1 + 1);
         if (this.bodyLength < 5 + requestedLength) {
            return false;
         } else {
            this.dataLength = requestedLength;
            return true;
         }
      }
   }

   public byte[] getHeader() {
      byte[] out = new byte[2];
      System.arraycopy(this.buffer, this.headerLength, out, 0, 2);
      return out;
   }

   public byte[] getType() {
      byte[] out = new byte[1];
      System.arraycopy(this.buffer, this.headerLength + 2, out, 0, 1);
      return out;
   }

   public byte[] getFlag() {
      byte[] out = new byte[1];
      System.arraycopy(this.buffer, this.headerLength + 2 + 1, out, 0, 1);
      return out;
   }

   public byte[] getData() {
      byte[] out = new byte[this.dataLength];
      System.arraycopy(this.buffer, this.headerLength + 2 + 1 + 1 + 1, out, 0, this.dataLength);
      return out;
   }
}
