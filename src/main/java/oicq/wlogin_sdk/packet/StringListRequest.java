package oicq.wlogin_sdk.packet;

import java.nio.ByteBuffer;
import java.util.List;

public class StringListRequest extends BasePacket {
   public StringListRequest() {
      this.commandId = 1297;
   }

   public byte[] build(List<String> items) {
      ByteBuffer buffer = ByteBuffer.allocate(1024);
      buffer.putShort((short)items.size());

      for (String item : items) {
         if (item != null && item.length() != 0) {
            int left = item.indexOf('(');
            int right = item.indexOf(')');
            byte flags = 1;
            // an item of the form "(number)text" takes its flag byte from bits of the number
            if (left == 0 && right > 0) {
               int intValue = Integer.valueOf(item.substring(left + 1, right));
               boolean hasHighBit = (intValue & 134217728) > 0;
               boolean hasLowBit = (intValue & 1048576) > 0;
               flags = 0;
               if (hasHighBit) {
                  flags = (byte)(flags | 2);
               }
               if (hasLowBit) {
                  flags |= 1;
               }
               item = item.substring(right + 1);
            }
            buffer.put(flags);
            buffer.putShort((short)item.length());
            buffer.put(item.getBytes());
         }
      }
      this.writeTlvHeader(this.commandId);
      this.appendBody(buffer.array(), buffer.position());
      this.fillLength();
      return this.getBytes();
   }
}
