package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.cryptor;
import oicq.wlogin_sdk.tools.util;

public class EncryptedTimedRequest extends BasePacket {
   int version = 1;
   int length = 0;

   public EncryptedTimedRequest() {
      this.commandId = 1024;
   }

   public byte[] build(byte[] cryptoKey, long uin, byte[] firstBlock, byte[] secondBlock, long updateTime, long reqTime, byte[] otherBlock) {
      if (cryptoKey == null) {
         cryptoKey = new byte[16];
      }
      if (firstBlock == null) {
         firstBlock = new byte[16];
      }
      if (secondBlock == null) {
         secondBlock = new byte[16];
      }
      if (otherBlock == null) {
         otherBlock = new byte[8];
      }
      this.length = 2 + 8 + firstBlock.length + secondBlock.length + 4 + 4 + 4 + otherBlock.length;
      byte[] plain = new byte[this.length];
      util.int16_to_buf(plain, 0, this.version);
      util.int64_to_buf(plain, 2, uin);
      System.arraycopy(firstBlock, 0, plain, 10, firstBlock.length);
      System.arraycopy(secondBlock, 0, plain, 10 + firstBlock.length, secondBlock.length);
      int offset = 10 + firstBlock.length + secondBlock.length;
      util.int32_to_buf(plain, offset, (int)updateTime);
      util.int32_to_buf(plain, offset + 4, (int)reqTime);
      util.int64_to_buf32(plain, offset + 8, util.get_server_cur_time());
      System.arraycopy(otherBlock, 0, plain, offset + 4 + 4 + 4, otherBlock.length);
      byte[] encrypted = cryptor.encrypt(plain, 0, this.length, cryptoKey);
      this.length = encrypted.length;
      this.writeTlvHeader(this.commandId);
      this.appendBody(encrypted, encrypted.length);
      this.fillLength();
      return this.getBytes();
   }
}
