/*
 * Stand-in for the sign-in SDK's cipher: TEA with 16 rounds and a 16-byte key, in the chaining mode
 * of the QQ protocols. The plain text is framed as one byte (random high bits, padding count in the
 * low three), that many random bytes, two more random bytes, the data and seven zero bytes, so the
 * whole is a multiple of 8. Each block is XORed with the previous cipher block before TEA, and the
 * TEA output with the previous pre-TEA block.
 */
package oicq.wlogin_sdk.tools;

import java.security.SecureRandom;

public class cryptor {

    private static final int DELTA = 0x9E3779B9;
    private static final int ROUNDS = 16;
    private static final SecureRandom random = new SecureRandom();

    public static byte[] encrypt(byte[] data, int off, int len, byte[] key) {
        int[] k = toKey(key);
        int fill = (len + 10) % 8;
        fill = fill == 0 ? 0 : 8 - fill;
        byte[] plain = new byte[1 + fill + 2 + len + 7];
        random.nextBytes(plain);
        plain[0] = (byte) ((plain[0] & 0xf8) | fill);
        System.arraycopy(data, off, plain, 3 + fill, len);
        for (int i = plain.length - 7; i < plain.length; i++) {
            plain[i] = 0;
        }
        byte[] out = new byte[plain.length];
        long prevCipher = 0, prevMixed = 0;
        for (int pos = 0; pos < plain.length; pos += 8) {
            long mixed = block(plain, pos) ^ prevCipher;
            long cipher = tea(mixed, k, true) ^ prevMixed;
            util.int64_to_buf(out, pos, cipher);
            prevCipher = cipher;
            prevMixed = mixed;
        }
        return out;
    }

    /** Returns the plain data, or null when the length, the padding or the key is wrong. */
    public static byte[] decrypt(byte[] data, int off, int len, byte[] key) {
        if (len < 16 || len % 8 != 0 || off < 0 || off + len > data.length) {
            return null;
        }
        int[] k = toKey(key);
        byte[] plain = new byte[len];
        long prevCipher = 0, prevMixed = 0;
        for (int pos = 0; pos < len; pos += 8) {
            long cipher = block(data, off + pos);
            long mixed = tea(cipher ^ prevMixed, k, false);
            util.int64_to_buf(plain, pos, mixed ^ prevCipher);
            prevCipher = cipher;
            prevMixed = mixed;
        }
        int fill = plain[0] & 7;
        int start = 3 + fill;
        int size = len - start - 7;
        if (size < 0) {
            return null;
        }
        for (int i = len - 7; i < len; i++) {
            if (plain[i] != 0) {
                return null;
            }
        }
        byte[] result = new byte[size];
        System.arraycopy(plain, start, result, 0, size);
        return result;
    }

    private static int[] toKey(byte[] key) {
        int[] k = new int[4];
        for (int i = 0; i < 4; i++) {
            k[i] = util.buf_to_int32(key, i * 4);
        }
        return k;
    }

    private static long block(byte[] buf, int pos) {
        return util.buf_to_int64(buf, pos);
    }

    private static long tea(long block, int[] k, boolean encrypt) {
        int y = (int) (block >>> 32), z = (int) block;
        if (encrypt) {
            int sum = 0;
            for (int i = 0; i < ROUNDS; i++) {
                sum += DELTA;
                y += ((z << 4) + k[0]) ^ (z + sum) ^ ((z >>> 5) + k[1]);
                z += ((y << 4) + k[2]) ^ (y + sum) ^ ((y >>> 5) + k[3]);
            }
        } else {
            int sum = DELTA * ROUNDS;
            for (int i = 0; i < ROUNDS; i++) {
                z -= ((y << 4) + k[2]) ^ (y + sum) ^ ((y >>> 5) + k[3]);
                y -= ((z << 4) + k[0]) ^ (z + sum) ^ ((z >>> 5) + k[1]);
                sum -= DELTA;
            }
        }
        return ((long) y << 32) | (z & 0xffffffffL);
    }
}
