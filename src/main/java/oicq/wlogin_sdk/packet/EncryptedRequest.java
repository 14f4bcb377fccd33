package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.cryptor;
import oicq.wlogin_sdk.tools.util;

public class EncryptedRequest extends BasePacket {
    public int encryptedLength = 0;

    public EncryptedRequest() {
        this.commandId = 324;
    }

    // Concatenates the non-empty parts behind a 16-bit part count and encrypts the result with the key.
    public byte[] buildEncryptedSmall(byte[] first, byte[] second, byte[] third, byte[] fourth, byte[] key) {
        int dataLength;
        int count;
        if (first == null || first.length <= 0) {
            dataLength = 0;
            count = 0;
        } else {
            dataLength = first.length;
            count = 1;
        }
        if (second != null && second.length > 0) {
            dataLength += second.length;
            count++;
        }
        if (third != null && third.length > 0) {
            dataLength += third.length;
            count++;
        }
        if (fourth != null && fourth.length > 0) {
            dataLength += fourth.length;
            count++;
        }
        int totalLength = 2 + dataLength;
        byte[] plain = new byte[totalLength];
        util.int16_to_buf(plain, 0, count);
        int pos = 2 + 0;
        if (first != null && first.length > 0) {
            System.arraycopy(first, 0, plain, pos, first.length);
            pos += first.length;
        }
        if (second != null && second.length > 0) {
            System.arraycopy(second, 0, plain, pos, second.length);
            pos += second.length;
        }
        if (third != null && third.length > 0) {
            System.arraycopy(third, 0, plain, pos, third.length);
            pos += third.length;
        }
        if (fourth != null && fourth.length > 0) {
            System.arraycopy(fourth, 0, plain, pos, fourth.length);
            pos += fourth.length;
        }
        byte[] encrypted = cryptor.encrypt(plain, 0, totalLength, key);
        this.encryptedLength = encrypted.length;
        writeTlvHeader(this.commandId);
        appendBody(encrypted, encrypted.length);
        fillLength();
        return getBytes();
    }

    public byte[] buildEncryptedLarge(byte[] first, byte[] second, byte[] third, byte[] fourth, byte[] fifth, byte[] sixth, byte[] seventh, byte[] key) {
        int dataLength;
        int count;
        if (first == null || first.length <= 0) {
            dataLength = 0;
            count = 0;
        } else {
            dataLength = first.length;
            count = 1;
        }
        if (second != null && second.length > 0) {
            dataLength += second.length;
            count++;
        }
        if (third != null && third.length > 0) {
            dataLength += third.length;
            count++;
        }
        if (fourth != null && fourth.length > 0) {
            dataLength += fourth.length;
            count++;
        }
        if (fifth != null && fifth.length > 0) {
            dataLength += fifth.length;
            count++;
        }
        if (sixth != null && sixth.length > 0) {
            dataLength += sixth.length;
            count++;
        }
        if (seventh != null && seventh.length > 0) {
            dataLength += seventh.length;
            count++;
        }
        int totalLength = 2 + dataLength;
        byte[] plain = new byte[totalLength];
        util.int16_to_buf(plain, 0, count);
        int pos = 2 + 0;
        if (first != null && first.length > 0) {
            System.arraycopy(first, 0, plain, pos, first.length);
            pos += first.length;
        }
        if (second != null && second.length > 0) {
            System.arraycopy(second, 0, plain, pos, second.length);
            pos += second.length;
        }
        if (third != null && third.length > 0) {
            System.arraycopy(third, 0, plain, pos, third.length);
            pos += third.length;
        }
        if (fourth != null && fourth.length > 0) {
            System.arraycopy(fourth, 0, plain, pos, fourth.length);
            pos += fourth.length;
        }
        if (fifth != null && fifth.length > 0) {
            System.arraycopy(fifth, 0, plain, pos, fifth.length);
            pos += fifth.length;
        }
        if (sixth != null && sixth.length > 0) {
            System.arraycopy(sixth, 0, plain, pos, sixth.length);
            pos += sixth.length;
        }
        if (seventh != null && seventh.length > 0) {
            System.arraycopy(seventh, 0, plain, pos, seventh.length);
            pos += seventh.length;
        }
        byte[] encrypted = cryptor.encrypt(plain, 0, totalLength, key);
        this.encryptedLength = encrypted.length;
        writeTlvHeader(this.commandId);
        appendBody(encrypted, encrypted.length);
        fillLength();
        return getBytes();
    }
}
