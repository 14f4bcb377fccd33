package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class TwoBlockResponse extends BasePacket {
   byte[] firstBlock = new byte[0];
   byte[] secondBlock = new byte[0];

   public TwoBlockResponse() {
      this.commandId = 512;
   }

   @Override
   public Boolean checkValid() {
      if (this.bodyLength < 2) {
         return false;
      } else {
         int firstLength = util.buf_to_int16(this.buffer, this.headerLength + 0);
         if (this.bodyLength < firstLength + 2) {
            return false;
         } else {
            this.firstBlock = new byte[firstLength];
            System.arraycopy(this.buffer, this.headerLength + 2, this.firstBlock, 0, firstLength);
            if (this.bodyLength < 2 + firstLength + 2) {
               return false;
            } else {
               int secondLength = util.buf_to_int16(this.buffer, this.headerLength + 2 + firstLength);
               if (this.bodyLength < 2 + firstLength + 2 + secondLength) {
                  return false;
               } else {
                  this.secondBlock = new byte[secondLength];
                  System.arraycopy(this.buffer, this.headerLength + 2 + firstLength + 2, this.secondBlock, 0, secondLength);
                  return true;
               }
            }
         }
      }
   }

   public byte[] getFirstBlock() {
      return this.firstBlock;
   }

   public byte[] getSecondBlock() {
      return this.secondBlock;
   }
}
