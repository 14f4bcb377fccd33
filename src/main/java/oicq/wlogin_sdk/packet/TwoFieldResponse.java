package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class TwoFieldResponse extends BasePacket {
   int secondLength = 0;
   int firstLength = 0;
   int secondOffset = 0;
   int firstOffset = 0;

   public TwoFieldResponse() {
      this.commandId = 261;
   }

   @Override
   public Boolean checkValid() {
      if (this.bodyLength < 2) {
         return false;
      } else {
         this.firstLength = util.buf_to_int16(this.buffer, this.headerLength);
         if (this.bodyLength < 2 + this.firstLength + 2) {
            return false;
         } else {
            this.secondLength = util.buf_to_int16(this.buffer, this.headerLength + 2 + this.firstLength);
            if (this.bodyLength < 2 + this.firstLength + 2 + this.secondLength) {
               return false;
            } else {
               this.firstOffset = this.headerLength + 2;
               this.secondOffset = this.headerLength + 2 + this.firstLength + 2;
               return true;
            }
         }
      }
   }

   public byte[] getFirstBlock() {
      byte[] out = new byte[this.firstLength];
      if (this.firstLength <= 0) {
         return out;
      } else {
         System.arraycopy(this.buffer, this.firstOffset, out, 0, this.firstLength);
         return out;
      }
   }

   public byte[] getSecondBlock() {
      byte[] out = new byte[this.secondLength];
      if (this.secondLength <= 0) {
         return out;
      } else {
         System.arraycopy(this.buffer, this.secondOffset, out, 0, this.secondLength);
         return out;
      }
   }
}
