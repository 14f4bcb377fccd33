package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

public class TripleBlobRequest extends BasePacket
{

    public TripleBlobRequest()
    {
        commandId = 328;
    }

    public byte[] buildTripleBlobs(byte blobA[], long value1, long value2, long value3, byte blobB[], byte blobC[])
    {
        if(blobA == null)
            blobA = new byte[0];
        if(blobB == null)
            blobB = new byte[0];
        if(blobC == null)
            blobC = new byte[0];
        int lenA = clampLength(blobA, 32);
        int lenB = clampLength(blobB, 32);
        int lenC = clampLength(blobC, 32);
        int totalLen = 2 + lenA + 4 + 4 + 4 + 2 + lenB + 2 + lenC;
        byte body[] = new byte[totalLen];
        int pos = 0;
        util.int16_to_buf(body, pos, lenA);
        pos += 2;
        System.arraycopy(blobA, 0, body, pos, lenA);
        pos += lenA;
        util.int64_to_buf32(body, pos, value1);
        pos += 4;
        util.int64_to_buf32(body, pos, value2);
        pos += 4;
        util.int64_to_buf32(body, pos, value3);
        pos += 4;
        util.int16_to_buf(body, pos, lenB);
        pos += 2;
        System.arraycopy(blobB, 0, body, pos, lenB);
        pos += lenB;
        util.int16_to_buf(body, pos, lenC);
        pos += 2;
        System.arraycopy(blobC, 0, body, pos, lenC);
        pos += lenC;
        writeTlvHeader(commandId);
        appendBody(body, pos);
        fillLength();
        return getBytes();
    }
}
