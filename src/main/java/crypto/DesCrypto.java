/*
 * Encrypts and decrypts strings with single DES using a string key, carrying ciphertext as
 * uppercase hexadecimal. encryptDes turns UTF-8 text into cipher bytes and then into hex through
 * bytesToHex. decryptDes reverses this, turning hex into bytes through hexToBytes and
 * hexPairToByte before deciphering. Both methods catch the checked crypto and encoding exceptions
 * and return null in those cases.
 */
package crypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import logging.Logger;

public class DesCrypto {
 //两个十六进制字符转换为一个字节：高位<<4 ^ 低位
 private static byte hexPairToByte(byte b1,byte b2){
  String s1 = "0x"+new String(new byte[]{b1}); 
  String s2 = "0x"+new String(new byte[]{b2});
  // Byte.decode accepts the digits 0-9 and A-F in either case, and any other character throws
  // NumberFormatException, which no caller here catches. For the pair '3','F', 3 shifts to 0x30
  // and F decodes to 0x0F, so the XOR gives 0x3F. The nibbles never overlap, so XOR acts as OR.
  byte bs = Byte.decode(s1).byteValue();
  bs = (byte)(bs<<4);
  byte be = Byte.decode(s2).byteValue();
  return (byte)(bs^be);
 }
 
 //使用Key字符加密，数据源以UTF-8编码方式转换成byte进行加密
 public static String encryptDes(String value,String key){
  SecureRandom sr = new SecureRandom();
  String enResult = null;
  try{
   // DESKeySpec uses the first 8 bytes of the key in the platform default charset and throws
   // InvalidKeyException when fewer than 8 are present.
   DESKeySpec dks = new DESKeySpec(key.getBytes()); 
   SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
   SecretKey securekey = keyFactory.generateSecret(dks);
   // The plain "DES" name leaves mode and padding to the provider's default, so encrypting and
   // decrypting sides need providers with the same default.
   Cipher cipher = Cipher.getInstance("DES");
   cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
   // A null value throws NullPointerException, which is not among the caught exceptions and
   // reaches the caller.
   byte [] enBytes =  cipher.doFinal(value.getBytes("UTF-8"));
   if(enBytes != null)
   enResult = bytesToHex(enBytes);     
   return enResult;
  }catch (InvalidKeyException e) {
   e.printStackTrace();
   Logger.log("info", "EncryptByDESFromStringKey, InvalidKeyException e == "+e);
  }catch (NoSuchAlgorithmException e) {
   e.printStackTrace();
   Logger.log("info", "EncryptByDESFromStringKey, NoSuchAlgorithmException e == "+e);
  }catch (InvalidKeySpecException e) {
   e.printStackTrace();
   Logger.log("info", "EncryptByDESFromStringKey, InvalidKeySpecException e == "+e);
  }catch (NoSuchPaddingException e) {
   e.printStackTrace();
   Logger.log("info", "EncryptByDESFromStringKey, NoSuchPaddingException e == "+e);
  }catch (IllegalBlockSizeException e) {
   e.printStackTrace();
   Logger.log("info", "EncryptByDESFromStringKey, IllegalBlockSizeException e == "+e);
  }catch (BadPaddingException e) {
   e.printStackTrace();
   Logger.log("info", "EncryptByDESFromStringKey, BadPaddingException e == "+e);
  } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
     }
  return enResult;
 }
 
 //二进制数据转换为十六进制字符串到String
 private static String bytesToHex(byte[] buf){
  String sEnResult ="";
  String stmp;
  for(int i=0;i<buf.length;i++){
   // Masking with 0xFF turns negative bytes into 0..255. A byte of 10 gives "a", padded to "0a",
   // and -1 gives "ff", so every byte becomes exactly two characters before the final uppercasing.
   stmp = Integer.toHexString(buf[i] & 0xFF);
   if(stmp.length() == 1){
    sEnResult += "0"+ stmp;
   }else{
    sEnResult += stmp;
   }
  } 
  return sEnResult.toUpperCase();
 }
 
 //十六进制到二进制数据 	
 private static byte[] hexToBytes(String hex){
  byte[] bhext = hex.getBytes();
  // An odd length throws IllegalArgumentException, a runtime exception that decryptDes does not
  // catch.
  if(bhext.length % 2 != 0 ) throw new IllegalArgumentException("String字符串密钥的长度不是偶数");
  byte[] back = new byte[bhext.length/2];
  for(int i= 0 ; i < back.length;i++ ){
   back[i] = hexPairToByte(bhext[i*2],bhext[i*2+1]);
  }
  return back;
 }
 
 //解密十六进制字符串，结果以UTF-8编码转换为String
 public static String decryptDes(String decryptData,String key){
  SecureRandom sr = new SecureRandom();
  String deResult = null;
  try{
   DESKeySpec dks = new DESKeySpec(key.getBytes());
   SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
   SecretKey securekey = keyFactory.generateSecret(dks);
   Cipher cipher =  Cipher.getInstance("DES");
   cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
   byte[] decryptBytes =hexToBytes(decryptData);
   if(decryptBytes!=null){
    // Input with wrong padding or block length ends in BadPaddingException or
    // IllegalBlockSizeException, which is logged, and null is returned.
    deResult = new String(cipher.doFinal(decryptBytes),"UTF-8");
    return deResult;
   }else{
    return null;
   }
  
  }catch (InvalidKeyException e) {
   e.printStackTrace();
   Logger.log("info", "DecryptByDESFromStringKey, InvalidKeyException e == "+e);
  }catch (NoSuchAlgorithmException e) {
   e.printStackTrace();
   Logger.log("info", "DecryptByDESFromStringKey, NoSuchAlgorithmException e == "+e);
  }catch (InvalidKeySpecException e) {
   e.printStackTrace();
   Logger.log("info", "DecryptByDESFromStringKey, InvalidKeySpecException e == "+e);
  }catch (NoSuchPaddingException e) {
   e.printStackTrace();
   Logger.log("info", "DecryptByDESFromStringKey, NoSuchPaddingException e == "+e);
  }catch (IllegalBlockSizeException e) {
   e.printStackTrace();
   Logger.log("info", "DecryptByDESFromStringKey, IllegalBlockSizeException e == "+e);
  }catch (BadPaddingException e) {
   e.printStackTrace();
   Logger.log("info", "DecryptByDESFromStringKey, BadPaddingException e == "+e);
  } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
     }
  return deResult;
 }	
}
