package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.MD5;
import oicq.wlogin_sdk.tools.cryptor;
import oicq.wlogin_sdk.tools.util;

public class LoginRequest extends BasePacket {
   int protocolVersion = 4;
   int clientType = 5;
   int totalLength = 98;

   public LoginRequest() {
      this.commandId = 262;
   }

   public byte[] build(long uin, long unit, int password_type, long client_version, byte[] md5_32, byte[] tgtgt_key, int key_type, byte[] login_key, long alternateVersion, byte[] qqIP, byte[] key, int length, byte[] randKey, int otherFlag) {
      byte[] md532 = md5_32;
      if (md5_32 == null) {
         md532 = new byte[0];
      }
      byte[] tgtgtKey = tgtgt_key;
      if (tgtgt_key == null) {
         tgtgtKey = new byte[0];
      }
      byte[] loginKey = login_key;
      if (login_key == null) {
         loginKey = new byte[0];
      }
      byte[] encryptionKey = key;
      if (key == null) {
         encryptionKey = new byte[0];
      }
      byte[] randomKey = randKey;
      if (randKey == null) {
         randomKey = new byte[0];
      }
      byte[] ipAddress = qqIP;
      if (qqIP == null) {
         ipAddress = new byte[0];
      }
      this.totalLength += 2 + ipAddress.length;
      byte[] body = new byte[this.totalLength];
      util.int16_to_buf(body, 0, this.protocolVersion);
      util.int32_to_buf(body, 2, util.get_rand_32());
      util.int32_to_buf(body, 6, this.clientType);
      util.int32_to_buf(body, 10, (int)uin);
      util.int32_to_buf(body, 14, password_type);
      util.int64_to_buf(body, 18, client_version == 0L ? alternateVersion : client_version);
      System.arraycopy(md532, 0, body, 26, md532.length);
      System.arraycopy(tgtgtKey, 0, body, 26 + md532.length, tgtgtKey.length);
      util.int8_to_buf(body, 26 + md532.length + tgtgtKey.length, key_type);
      System.arraycopy(loginKey, 0, body, 26 + md532.length + tgtgtKey.length + 1, loginKey.length);
      System.arraycopy(encryptionKey, 0, body, 26 + md532.length + tgtgtKey.length + 1 + loginKey.length, encryptionKey.length);
      int offset = 26 + md532.length + tgtgtKey.length + 1 + loginKey.length + encryptionKey.length;
      util.int32_to_buf(body, offset, 0);
      util.int8_to_buf(body, offset + 4, length);
      if (randomKey.length == 0) {
         randomKey = new byte[16];
         util.int32_to_buf(randomKey, 0, util.get_rand_32());
         util.int32_to_buf(randomKey, 4, util.get_rand_32());
         util.int32_to_buf(randomKey, 8, util.get_rand_32());
         util.int32_to_buf(randomKey, 12, util.get_rand_32());
         offset = offset + 1 + randomKey.length;
      } else {
         System.arraycopy(randomKey, 0, body, offset + 1, randomKey.length);
         offset = offset + 1 + randomKey.length;
      }
      util.int64_to_buf32(body, offset, unit);
      util.int32_to_buf(body, offset + 4, otherFlag);
      util.int16_to_buf(body, offset + 4 + 4, ipAddress.length);
      System.arraycopy(ipAddress, 0, body, offset + 4 + 4 + 2, ipAddress.length);
      // the body is encrypted with the MD5 of the login key followed by an 8-byte id
      byte[] digest = new byte[24];
      System.arraycopy(loginKey, 0, digest, 0, loginKey.length);
      if (alternateVersion == 0L) {
         util.int64_to_buf(digest, 16, client_version);
      } else {
         util.int64_to_buf(digest, 16, alternateVersion);
      }
      byte[] encrypted = cryptor.encrypt(body, 0, this.totalLength, MD5.toMD5Byte(digest));
      this.totalLength = encrypted.length;
      this.writeTlvHeader(this.commandId);
      this.appendBody(encrypted, this.totalLength);
      this.fillLength();
      return this.getBytes();
   }
}
