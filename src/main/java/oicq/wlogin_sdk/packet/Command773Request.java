package oicq.wlogin_sdk.packet;

public class Command773Request extends BasePacket {
   public Command773Request() {
      this.commandId = 773;
   }
}
