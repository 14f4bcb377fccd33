package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class SessionResponse extends BasePacket {
   int dataLength = 0;

   public SessionResponse() {
      this.commandId = 285;
   }

   @Override
   public Boolean checkValid() {
      if (this.bodyLength < 22) {
         return false;
      } else {
         int requestedLength = util.buf_to_int16(this.buffer, this.headerLength + 4 + 16);
         this.dataLength = requestedLength &= 65535;
         if (this.bodyLength < 22 + requestedLength) {
            return false;
         } else {
            return true;
         }
      }
   }

   public long getUin() {
      return util.buf_to_int32(this.buffer, this.headerLength) & 4294967295L;
   }

   public byte[] getKey() {
      byte[] out = new byte[16];
      System.arraycopy(this.buffer, this.headerLength + 4, out, 0, 16);
      return out;
   }

   public byte[] getData() {
      byte[] out = new byte[this.dataLength];
      System.arraycopy(this.buffer, this.headerLength + 4 + 16 + 2, out, 0, this.dataLength);
      return out;
   }
}
