package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class SequenceResponse extends BasePacket {
   public SequenceResponse() {
      this.commandId = 287;
   }

   @Override
   public Boolean checkValid() {
      if (this.bodyLength < 8) {
         return false;
      } else {
         return true;
      }
   }

   public int getSequence() {
      return util.buf_to_int32(this.buffer, this.headerLength + 4);
   }
}
