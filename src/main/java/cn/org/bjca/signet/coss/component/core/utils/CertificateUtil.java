/*
 * Creates RSA or SM2 key pairs and PKCS#10 certificate requests, and keeps each private key
 * encrypted under a PIN-derived SM4 key in the user store. generateRsaCsr and generateSm2Csr call
 * storeEncryptedKey before signing the request. signData depends on decryptStoredKey reading the
 * same field with the same PIN, key derivation and IV. The class also parses a certificate subject
 * into a map and offers digest-header and block padding helpers.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;

import cn.org.bjca.mssp.clientalg.util.CipherUtil;
import cn.org.bjca.mssp.clientalg.util.EncodeUtil;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 生成证书请求
 */
public class CertificateUtil {


    /**
     * Decodes the certificate text with ByteUtil, parses it as X.509 and maps each subject
     * attribute to its value; a CertificateException yields an empty map.
     */
    public static HashMap<String, String> parseSubjectDn(String cert) {
        HashMap<String, String> ret = new HashMap<String, String>();
        CertificateFactory certificateFactory;
        X509Certificate cer = null;
        int i;
        try {
            certificateFactory = CertificateFactory.getInstance("X.509");
            cer = (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(ByteUtil.decode(cert)));
        } catch (CertificateException e) {
            e.printStackTrace();
            return ret;
        }

        // Splitting on commas and then on '=' keeps only the text before a second '='. A later
        // duplicate attribute overwrites an earlier one. Keys are trimmed but values are not, so
        // "CN=User ,O=Org" gives CN mapped to "User " and O mapped to "Org".
        String[] arrays = cer.getSubjectDN().getName().split(",");
        for (i = 0; i < arrays.length; i++) {
            String[] arrays2 = arrays[i].split("=");
            // An item without '=' is stored with an empty value.
            if (arrays2.length == 1) {
                ret.put(arrays2[0].trim(), "");
            } else {
                ret.put(arrays2[0].trim(), arrays2[1]);
            }
        }
        return ret;
    }

    /**
     * Generates an RSA key pair of keySize bits and stores the PIN-encrypted private key in the
     * user field named by signNoCertRequest. It then returns the encoded PKCS#10 request for
     * subjectDn, signed with SHA1withRSA.
     */
    public static String generateRsaCsr(Context context, String subjectDn, int keySize, String userName, String signNoCertRequest, String pinCode) throws Exception {
        //密钥对对象，包含公钥和私钥
        PublicKey publicKey;
        PrivateKey privateKey;

        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
        keyPairGenerator.initialize(keySize);
        KeyPair keyPair = keyPairGenerator.genKeyPair();
        publicKey = keyPair.getPublic();
        privateKey = keyPair.getPrivate();


        SubjectPublicKeyInfo subPubKeyInfo = new SubjectPublicKeyInfo(
                ASN1Sequence.getInstance(publicKey.getEncoded()));

        // The private key is written before the request is built, so a failure later in this
        // method still leaves the new key stored.
        String base64Key = ByteUtil.encode(privateKey.getEncoded());
        CertificateUtil.storeEncryptedKey(context, pinCode, userName, base64Key, signNoCertRequest);

        //证书请求信息
        CertificationRequestInfo cInfo = new CertificationRequestInfo(new X500Name(subjectDn), subPubKeyInfo, null);
        byte[] tbsRequestData = cInfo.getEncoded();

        // The signature covers the DER encoding of the request info, and the algorithm identifier
        // placed on the request must name this same SHA-1 with RSA pairing.
        Signature signAlg = Signature.getInstance("SHA1withRSA");
        signAlg.initSign(privateKey);
        signAlg.update(tbsRequestData);
        byte[] signData = signAlg.sign();

        CertificationRequest request = new CertificationRequest(cInfo, new AlgorithmIdentifier(OIWObjectIdentifiers.sha1WithRSA), new DERBitString(signData));

        return ByteUtil.encode(request.getEncoded());
    }

    /**
     * SM2 variant of the RSA path: the key pair comes from the MSSP provider and the key is stored
     * first, as in the RSA path. The request is then signed with SM2 and labelled SM2-with-SM3.
     */
    public static String generateSm2Csr(Context context, String subjectDn, int keySize, String userName, String signNoCertRequest, String pinCode) throws Exception {
        PublicKey publicKey;
        PrivateKey privateKey;

        KeyPairGenerator kpGen = KeyPairGenerator.getInstance("SM2", "MSSP");
        kpGen.initialize(keySize);
        KeyPair sm2Keys = kpGen.genKeyPair();
        publicKey = sm2Keys.getPublic();
        privateKey = sm2Keys.getPrivate();
        String base64Key = ByteUtil.encode(privateKey.getEncoded());
        CertificateUtil.storeEncryptedKey(context, pinCode, userName, base64Key, signNoCertRequest);

        SubjectPublicKeyInfo subPubKeyInfo = new SubjectPublicKeyInfo(
                ASN1Sequence.getInstance(publicKey.getEncoded()));

        CertificationRequestInfo cInfo = new CertificationRequestInfo(new X500Name(subjectDn), subPubKeyInfo, null);
        byte[] tbsRequestData = cInfo.getEncoded();

        // No provider is named here, unlike the key generator, so the first installed provider
        // offering "SM2" is used.
        Signature signAlg = Signature.getInstance("SM2");
        signAlg.initSign(privateKey);
        signAlg.update(tbsRequestData);

        byte[] signData = signAlg.sign();

        CertificationRequest request = new CertificationRequest(cInfo, new AlgorithmIdentifier(GMObjectIdentifiers.sm2sign_with_sm3), new DERBitString(signData));

        return ByteUtil.encode(request.getEncoded());
    }

    /**
     * Encrypts the decoded private key bytes with SM4-CBC under a key derived from the PIN passed
     * as key. It saves the encoded ciphertext in the user field named by type, for the current app
     * id.
     */
    private static void storeEncryptedKey(Context context, String key, String userName, String data, String type) throws SignetException {
        try {
            // This IV must stay identical to the one in decryptStoredKey, or stored keys can no
            // longer be decrypted.
            byte[] iv = new byte[]{(byte) 0x0f, (byte) 0x0e, (byte) 0x0d, (byte) 0x0c, (byte) 0x0b, (byte) 0x0a, (byte) 0x09, (byte) 0x08, (byte) 0x07, (byte) 0x06, (byte) 0x05, (byte) 0x04, (byte) 0x03, (byte) 0x02, (byte) 0x01, (byte) 0x00};

            // The SM4 key is the first 16 bytes of the 32-byte SHA-256 digest of the PIN's
            // default-charset bytes, matching SM4's 128-bit key size.
            byte[] src = CipherUtil.hash("SHA256", key.getBytes());

            byte[] keyEnc = new byte[src.length / 2];

            System.arraycopy(src, 0, keyEnc, 0, keyEnc.length);

            Cipher cipher = Cipher.getInstance("SM4/CBC/PKCS5Padding", "MSSP");

            SecretKeySpec secretKeySpec = new SecretKeySpec(keyEnc, "SM4/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));

            byte[] tarbyte = cipher.doFinal(ByteUtil.decode(data));


            UserInfoStore.getInstance(context).updateUserInfo(userName, SignetCossApiCore.getInstance().getAppId(), type, ByteUtil.encode(tarbyte));
        } catch (Exception e) {
            e.printStackTrace();
            throw new SignetException(e.getMessage());
        }
    }

    /**
     * Reverses storeEncryptedKey: it reads the field named by signNoCertRequest and decrypts it
     * with the same PIN-derived key and IV. It returns the private key bytes in ByteUtil's
     * encoding for signData.
     */
    private static String decryptStoredKey(Context context, String userName, String signNoCertRequest, String pinCode) throws SignetException {
        try {
            byte[] iv = new byte[]{(byte) 0x0f, (byte) 0x0e, (byte) 0x0d, (byte) 0x0c, (byte) 0x0b, (byte) 0x0a, (byte) 0x09, (byte) 0x08, (byte) 0x07, (byte) 0x06, (byte) 0x05, (byte) 0x04, (byte) 0x03, (byte) 0x02, (byte) 0x01, (byte) 0x00};
            byte[] src = CipherUtil.hash("SHA256", pinCode.getBytes());
            byte[] keyEnc = new byte[src.length / 2];
            System.arraycopy(src, 0, keyEnc, 0, keyEnc.length);
            String data = UserInfoStore.getInstance(context).getUserField(userName, SignetCossApiCore.getInstance().getAppId(), signNoCertRequest);

            Cipher cipher = Cipher.getInstance("SM4/CBC/PKCS5Padding", "MSSP");
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyEnc, "SM4/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
            // A wrong PIN derives a different key; a resulting padding or decoding failure
            // surfaces as SignetException.
            byte[] tarbyte = cipher.doFinal(ByteUtil.decode(data));
            return ByteUtil.encode(tarbyte);
        } catch (Exception e) {
            e.printStackTrace();
            throw new SignetException(e.getMessage());
        }
    }


    /**
     * Prefixes a raw SHA-1 or SHA-256 digest with a fixed algorithm header. Input that already has
     * the prefixed length is returned unchanged, and any other length or algorithm throws
     * RuntimeException. Algorithm names are compared ignoring case.
     */
    public static byte[] padHash(String hashAlg, byte[] hash) {
        if (hashAlg.equalsIgnoreCase("sha1")) {
            if (hash.length == 20) {
                BigInteger algBI = new BigInteger("3021300906052b0e03021a05000414", 16);
                byte[] algHeadByte = EncodeUtil.bigInteger2ByteArray(algBI);

                // 15 header bytes plus the 20-byte digest make 35 bytes, which is why a 35-byte
                // input is treated as already prefixed.
                byte[] retb = new byte[35];
                System.arraycopy(algHeadByte, 0, retb, 0, 15);
                System.arraycopy(hash, 0, retb, 15, 20);
                return retb;
            } else if (hash.length == 35) {
                return hash;
            } else {
                throw new RuntimeException("hash length error,length=" + hash.length);
            }
        } else if (hashAlg.equalsIgnoreCase("sha256")) {
            if (hash.length == 32) {
                BigInteger algBI = new BigInteger("3031300d060960864801650304020105000420", 16);
                byte[] algHeadByte = EncodeUtil.bigInteger2ByteArray(algBI);

                // 19 header bytes plus the 32-byte digest make 51 bytes, the length accepted
                // unchanged below.
                byte[] retb = new byte[51];
                System.arraycopy(algHeadByte, 0, retb, 0, 19);
                System.arraycopy(hash, 0, retb, 19, 32);
                return retb;
            } else if (hash.length == 51) {
                return hash;
            } else {
                throw new RuntimeException("hash length error,length=" + hash.length);
            }
        } else {
            throw new RuntimeException("hash alg not support");
        }
    }


    /**
     * Builds a block one byte shorter than the key's byte length: 0x01, then a run of 0xFF, then a
     * 0x00 separator, with the data right-aligned at the end.
     */
    public static byte[] padToKeySize(byte[] data, int keySize) {

        int inputBytes = data.length;

        // Rounds the bit size up to whole bytes: keySize 2048 gives 256, so the block is 255 bytes
        // and the data must be shorter than 255 bytes.
        int needBytes = (keySize + 7) / 8;

        if (inputBytes >= (needBytes - 1)) {
            throw new RuntimeException("input data to padding too long,keysize=" + (needBytes - 1) + " , datalen=" + inputBytes);
        }

        byte[] ret = new byte[needBytes - 1];

        ret[0] = 0x01;

        // For 2048 bits and 35 data bytes, indexes 1 to 218 get 0xFF, index 219 gets 0x00, and the
        // data fills indexes 220 to 254.
        for (int i = 1; i != needBytes - inputBytes - 2; i++) {
            ret[i] = (byte) 0xff;
        }

        ret[needBytes - inputBytes - 2] = 0x00;

        System.arraycopy(data, 0, ret, ret.length - inputBytes, inputBytes);

        return ret;
    }

    /**
     * @param context
     * @param data              待签名数据
     * @param signNoAlgType     签名算法
     * @param userId
     * @param pinCode           签名的私钥密码
     * @param userName
     * @param signNoCertRequest 私钥的存储字段
     * @return
     * @throws Exception
     */
    public static String signData(Context context, String data, String signNoAlgType, String userId, String pinCode, String userName, String signNoCertRequest) throws Exception {
        // The key algorithm is the text after "with", so "SHA256withRSA" gives RSA and
        // "SM3withSM2" gives SM2. The split is case-sensitive, and a name without "with" throws
        // ArrayIndexOutOfBoundsException.
        String[] items = signNoAlgType.split("with");
        String algo = items[1];
        KeyFactory factory = KeyFactory.getInstance(algo, "MSSP");
        // Needs the PIN that was used when the CSR was generated; the decrypted bytes are read as
        // a PKCS#8 private key.
        String base64key = CertificateUtil.decryptStoredKey(context, userName, signNoCertRequest, pinCode);
        PrivateKey privateKey = factory.generatePrivate(new PKCS8EncodedKeySpec(ByteUtil.decode(base64key)));
        Signature signAlg = Signature.getInstance(signNoAlgType, "MSSP");
        signAlg.initSign(privateKey);
        // The signed bytes are the UTF-8 encoding of data, and the signature is returned in
        // ByteUtil's encoding.
        signAlg.update(data.getBytes("utf-8"));

        byte[] signData = signAlg.sign();

        return ByteUtil.encode(signData);
    }
}
