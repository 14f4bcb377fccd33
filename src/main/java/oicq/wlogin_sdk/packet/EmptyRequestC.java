package oicq.wlogin_sdk.packet;

public class EmptyRequestC extends BasePacket
{

    public EmptyRequestC()
    {
        commandId = 371;
    }
}
