package oicq.wlogin_sdk.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import oicq.wlogin_sdk.tools.MD5;
import oicq.wlogin_sdk.tools.cryptor;
import oicq.wlogin_sdk.tools.util;

import org.junit.Test;

public class PacketTest {

    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    @Test
    public void requestIsRecordWithCommandLengthAndBody() {
        byte[] uin = new UinRequest().buildUin(0x12345678L);
        assertArrayEquals(new byte[] {0x01, 0x7a, 0, 4, 0x12, 0x34, 0x56, 0x78}, uin);

        byte[] token = new Md5TokenRequest().buildMd5Token(10001L, "secret");
        byte[] combined = Arrays.copyOf(MD5.toMD5Byte("secret"), 24);
        util.int64_to_buf(combined, 16, 10001L);
        assertEquals(388, util.buf_to_int16(token, 0));
        assertEquals(16, util.buf_to_int16(token, 2));
        assertArrayEquals(MD5.toMD5Byte(combined), Arrays.copyOfRange(token, 4, 20));

        // read back from a stream where it follows another record
        byte[] stream = concat(uin, token);
        Md5TokenRequest parsed = new Md5TokenRequest();
        assertEquals(stream.length, parsed.parseFrame(stream, 0, stream.length));
        assertArrayEquals(MD5.toMD5Byte(combined), parsed.token);
    }

    @Test
    public void loginRequestIsEncryptedWithMd5OfLoginKeyAndId() {
        byte[] md5 = new byte[16];
        Arrays.fill(md5, (byte) 7);
        byte[] record = new LoginRequest().build(10001L, 3L, 1, 0L, md5, new byte[16], 2, null,
                537L, new byte[] {127, 0, 0, 1}, null, 5, null, 9);
        byte[] digest = new byte[24];
        util.int64_to_buf(digest, 16, 537L);

        LoginRequest read = new LoginRequest();
        assertEquals(0, read.decryptFrame(record, 0, record.length, MD5.toMD5Byte(digest)));
        byte[] body = read.getBody();
        assertEquals(4, util.buf_to_int16(body, 0));
        assertEquals(10001, util.buf_to_int32(body, 10));
        assertEquals(537L, util.buf_to_int64(body, 18));
        assertArrayEquals(md5, Arrays.copyOfRange(body, 26, 42));
        // after the keys: a length byte and 16 key bytes, unit, flag, then the IP behind its length
        assertEquals(3, util.buf_to_int32(body, 76));
        assertEquals(9, util.buf_to_int32(body, 80));
        assertEquals(4, util.buf_to_int16(body, 84));
        assertArrayEquals(new byte[] {127, 0, 0, 1}, Arrays.copyOfRange(body, 86, 90));
    }

    @Test
    public void responseParsesItsRecordAndRefusesShortOrInvalidOnes() {
        byte[] body = new byte[4 + 16 + 2 + 3];
        util.int32_to_buf(body, 0, 0xF0000001);
        Arrays.fill(body, 4, 20, (byte) 5);
        util.int16_to_buf(body, 20, 3);
        body[22] = 'a';
        body[23] = 'b';
        body[24] = 'c';
        byte[] record = new byte[4 + body.length];
        util.int16_to_buf(record, 0, 285);
        util.int16_to_buf(record, 2, body.length);
        System.arraycopy(body, 0, record, 4, body.length);
        byte[] stream = concat(new BoolRequest().buildBool(true), record);

        SessionResponse session = new SessionResponse();
        assertEquals(stream.length, session.parseFrame(stream, 0, stream.length));
        assertEquals(0xF0000001L, session.getUin());
        assertArrayEquals(Arrays.copyOfRange(body, 4, 20), session.getKey());
        assertArrayEquals("abc".getBytes(StandardCharsets.US_ASCII), session.getData());

        // cut short, absent, and a body too small for the session fields
        assertEquals(-1, new SessionResponse().parseFrame(stream, 0, stream.length - 1));
        assertEquals(-1, new TwoFieldResponse().parseFrame(stream, 0, stream.length));
        util.int16_to_buf(record, 2, 21);
        assertEquals(-1005, new SessionResponse().parseFrame(record, 0, 25));
    }

    @Test
    public void encryptedRecordDecryptsOnlyWithItsKey() {
        byte[] record = new EncryptedRequest().buildEncryptedSmall(new byte[] {1, 2}, null,
                new byte[] {3}, new byte[] {4}, KEY);
        EncryptedRequest read = new EncryptedRequest();
        assertEquals(0, read.decryptFrame(record, 0, record.length, KEY));
        assertArrayEquals(new byte[] {0, 3, 1, 2, 3, 4}, read.getBody());

        byte[] otherKey = "fedcba9876543210".getBytes(StandardCharsets.US_ASCII);
        assertEquals(-1015, new EncryptedRequest().decryptFrame(record, 0, record.length, otherKey));

        byte[] timed = new EncryptedTimedRequest().build(KEY, 42L, null, null, 1L, 2L, null);
        EncryptedTimedRequest readTimed = new EncryptedTimedRequest();
        assertEquals(0, readTimed.decryptFrame(timed, 0, timed.length, KEY));
        assertEquals(42L, util.buf_to_int64(readTimed.getBody(), 2));
    }

    @Test
    public void cipherRefusesBadLengthAndPadding() {
        byte[] sealed = cryptor.encrypt(new byte[] {9, 8, 7}, 0, 3, KEY);
        assertEquals(16, sealed.length);
        assertArrayEquals(new byte[] {9, 8, 7}, cryptor.decrypt(sealed, 0, sealed.length, KEY));
        assertEquals(null, cryptor.decrypt(sealed, 0, 15, KEY));
        assertEquals(null, cryptor.decrypt(sealed, 0, 8, KEY));
        sealed[15] ^= 1;
        assertEquals(null, cryptor.decrypt(sealed, 0, sealed.length, KEY));
    }
}
