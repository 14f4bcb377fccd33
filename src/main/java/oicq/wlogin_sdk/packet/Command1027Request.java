package oicq.wlogin_sdk.packet;

public class Command1027Request extends BasePacket {
   public Command1027Request() {
      this.commandId = 1027;
   }
}
