package oicq.wlogin_sdk.packet;

public class EmptyRequestB extends BasePacket
{

    public EmptyRequestB()
    {
        commandId = 369;
    }
}
