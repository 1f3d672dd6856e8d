/*
 * Static AES and RSA helpers. AES uses CBC with PKCS#5 padding, a fixed IV shared by both
 * directions, and the password's default-charset bytes taken directly as the key; RSA uses PKCS#1
 * v1.5 padding, encrypting with a DER X.509 public key to raw bytes and decrypting Base64
 * ciphertext with a Base64 PKCS#8 private key into a String. Errors while building keys or running
 * the cipher are caught, logged with input lengths and returned as null, or as an empty string
 * from decryptRSA.
 */
package com.qualerex.tool;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encryption
{
    public static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final String CBC_PKCS5_PADDING = "AES/CBC/PKCS5Padding";

    private static final String AES = "AES";
    private static final String RSA = "RSA";

    /**
     * Used by both AES methods, so data decrypts only with the IV it was encrypted under.
     */
    private static final String IV_CIPHER = "0000000000000000";


    /**
     * Null or empty src gives null. Output is the plaintext bytes padded up to the next multiple
     * of 16: 5 bytes become 16, and 16 become 32.
     */
    public static byte[] encryptAES(String src, String password){

        if (TextUtils.isEmpty(src))return null;

        try{
            // The password bytes must number 16, 24 or 32; any other length fails at init and null
            // is returned.
            SecretKeySpec key = new SecretKeySpec(password.getBytes(), AES);
            Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(IV_CIPHER.getBytes()));
            return cipher.doFinal(src.getBytes());
        }catch (Exception ex){
            CRLog.w("encryptAES ex:"+ex.getMessage()+" src:"+src.length());
        }

        return null;
    }


    /**
     * A wrong password usually surfaces as a padding error and yields null.
     */
    public static byte[] decryptAES(byte[] src, String password)
    {
        if (src == null || src.length <=0) return null;

        try{
            SecretKeySpec key = new SecretKeySpec(password.getBytes(), AES);
            Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(IV_CIPHER.getBytes()));
            return cipher.doFinal(src);
        }catch (Exception ex){ CRLog.w("decryptAES ex:"+ex.getMessage()+" src:"+src.length); }

        return null;
    }

    /**
     * PKCS#1 v1.5 padding costs 11 bytes, so a 2048-bit key takes at most 245 plaintext bytes;
     * longer input fails and returns null. The result is raw bytes, not Base64.
     */
    public static byte[] encryptRSA(final String src,byte[] publicKeyBuffer )
    {
        if (TextUtils.isEmpty(src)) return null;
        try
        {
            // 取得公钥
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBuffer);
            KeyFactory keyFactory = KeyFactory.getInstance(RSA);

            PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);

            // 对数据加密
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] dataBuffer = cipher.doFinal(src.getBytes());
            return dataBuffer;
        }
        catch (Exception e)
        {
            CRLog.w("encryptRSA ex:"+e.getMessage()+" publicKey:"+ publicKeyBuffer.length + " src:"+src.length());
            return null;
        }
    }



    /**
     * Empty src gives an empty string, not null; both arguments are Base64 text that is decoded
     * before use.
     */
    public static String decryptRSA(final String src,String privateKey )
    {
        if (TextUtils.isEmpty(src)) return "";
        try
        {
            byte[] buffer = Base64.decode(privateKey, Base64.NO_WRAP);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
            KeyFactory keyFactory = KeyFactory.getInstance(RSA);
            PrivateKey keyPrivate = keyFactory.generatePrivate(keySpec);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keyPrivate);
            byte[] dataBuffer = cipher.doFinal(Base64.decode(src, Base64.NO_WRAP));

            return  new String(dataBuffer);
        }
        catch (Exception e)
        {
            CRLog.w("decryptRSA ex:"+e.getMessage()+" publicKey:"+ privateKey.length() + " src:"+src.length());
            return "";
        }
  }

}
