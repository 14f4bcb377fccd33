package oicq.wlogin_sdk.packet;

public class Command1026Request extends BasePacket {
   public Command1026Request() {
      this.commandId = 1026;
   }
}
