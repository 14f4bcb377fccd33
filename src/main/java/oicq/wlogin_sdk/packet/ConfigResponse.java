package oicq.wlogin_sdk.packet;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ConfigResponse extends BasePacket {
   public static boolean enabled = true;
   public static int timeout = 1000;
   public static byte[] payload = new byte[0];

   public ConfigResponse() {
      this.commandId = 1288;
   }

   @Override
   public Boolean checkValid() {
      try {
         ByteBuffer buf = ByteBuffer.wrap(this.buffer);
         ((Buffer) buf).position(this.headerLength);
         int flag = buf.get();
         enabled = flag == 1;
         timeout = buf.getInt();
         int payloadLength = buf.getShort();
         payload = new byte[payloadLength];
         buf.get(payload);
         return true;
      } catch (Exception e) {
         return false;
      } finally {
         if (timeout == 0) {
            timeout = 1000;
         }
         if (payload == null) {
            payload = new byte[0];
         }
      }
   }
}
