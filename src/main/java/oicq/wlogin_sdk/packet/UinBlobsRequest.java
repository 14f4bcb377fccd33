package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class UinBlobsRequest extends BasePacket
{

    public UinBlobsRequest()
    {
        commandId = 327;
    }

    public byte[] buildUinBlobs(long uin, byte[] blobA, byte[] blobB)
    {
        if(blobA == null)
            blobA = new byte[0];
        if(blobB == null)
            blobB = new byte[0];
        int lenA = clampLength(blobA, 32);
        int lenB = clampLength(blobB, 32);
        int totalLen = 6 + lenA + 2 + lenB;
        byte body[] = new byte[totalLen];
        int pos = 0;
        util.int64_to_buf32(body, pos, uin);
        pos += 4;
        util.int16_to_buf(body, pos, lenA);
        pos += 2;
        System.arraycopy(blobA, 0, body, pos, lenA);
        pos += lenA;
        util.int16_to_buf(body, pos, lenB);
        pos += 2;
        System.arraycopy(blobB, 0, body, pos, lenB);
        pos += lenB;
        writeTlvHeader(commandId);
        appendBody(body, pos);
        fillLength();
        return getBytes();
    }
}
