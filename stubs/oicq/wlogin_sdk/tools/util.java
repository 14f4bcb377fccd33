/*
 * Stand-in for the sign-in SDK's byte tools: big-endian writes and reads of 8, 16, 32 and 64 bit
 * values, a random 32-bit value and the clock in seconds.
 */
package oicq.wlogin_sdk.tools;

import java.security.SecureRandom;

public class util {

    private static final SecureRandom random = new SecureRandom();

    public static void int8_to_buf(byte[] buf, int pos, int value) {
        buf[pos] = (byte) value;
    }

    public static void int16_to_buf(byte[] buf, int pos, int value) {
        buf[pos] = (byte) (value >>> 8);
        buf[pos + 1] = (byte) value;
    }

    public static void int32_to_buf(byte[] buf, int pos, int value) {
        for (int i = 0; i < 4; i++) {
            buf[pos + i] = (byte) (value >>> (24 - 8 * i));
        }
    }

    public static void int64_to_buf(byte[] buf, int pos, long value) {
        for (int i = 0; i < 8; i++) {
            buf[pos + i] = (byte) (value >>> (56 - 8 * i));
        }
    }

    /** Writes the low four bytes of the value. */
    public static void int64_to_buf32(byte[] buf, int pos, long value) {
        int32_to_buf(buf, pos, (int) value);
    }

    public static int buf_to_int8(byte[] buf, int pos) {
        return buf[pos] & 0xff;
    }

    public static int buf_to_int16(byte[] buf, int pos) {
        return ((buf[pos] & 0xff) << 8) | (buf[pos + 1] & 0xff);
    }

    public static int buf_to_int32(byte[] buf, int pos) {
        return (int) buf_to_long(buf, pos, 4);
    }

    public static long buf_to_int64(byte[] buf, int pos) {
        return buf_to_long(buf, pos, 8);
    }

    private static long buf_to_long(byte[] buf, int pos, int size) {
        long value = 0;
        for (int i = 0; i < size; i++) {
            value = (value << 8) | (buf[pos + i] & 0xff);
        }
        return value;
    }

    public static int get_rand_32() {
        return random.nextInt();
    }

    public static long get_server_cur_time() {
        return System.currentTimeMillis() / 1000;
    }
}
