package oicq.wlogin_sdk.packet;

public class EmptyRequestA extends BasePacket
{

    public EmptyRequestA()
    {
        commandId = 365;
    }
}
