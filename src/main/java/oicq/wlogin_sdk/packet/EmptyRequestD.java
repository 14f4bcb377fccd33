package oicq.wlogin_sdk.packet;

public class EmptyRequestD extends BasePacket
{

    public EmptyRequestD()
    {
        commandId = 382;
    }
}
