/*
 * Signs data and builds certificate requests by combining a server-held key share with a client
 * value. The client value is a SHA-1 over the device IMEI, a stored random factor and a PIN. The
 * PIN-enrolment methods (putCertParams, encryptTempPin, encryptPinForStore) create a fresh random
 * factor and save it. computePinHash later reads that factor back and rebuilds the same hash for
 * the MSSP signing calls in signWithCertBytes, signConfirm, signDataList and combineSignature.
 * Enrolment must therefore run before signing, and re-enrolling replaces the factor. A separate
 * SM4 pair encrypts local strings with a key derived lazily from device data and cached in a
 * static field.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;

import cn.org.bjca.mssp.clientalg.util.ASymUtil;
import cn.org.bjca.mssp.clientalg.util.CipherUtil;
import cn.org.bjca.mssp.clientalg.util.EncodeUtil;
import cn.org.bjca.mssp.clientalg.util.SEMSM2Util;
import cn.org.bjca.mssp.clientalg.util.SymKeyUtil;
import cn.org.bjca.mssp.msspjce.jce.provider.MSSPProvider;
import org.bouncycastle.util.encoders.Base64;
import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.params.CertParamRsa;
import cn.org.bjca.signet.coss.component.core.bean.params.CertParamSm2;
import cn.org.bjca.signet.coss.component.core.bean.params.CertPolicy;
import cn.org.bjca.signet.coss.component.core.bean.params.RsaP10ParamBean;
import cn.org.bjca.signet.coss.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.coss.component.core.bean.params.Sm2P10ParamBean;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.CertPolicyNames;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SignHelper implements CertPolicyNames{

    /**
     * Joins the IMEI and the SEED_RANDOM config value when the SM4 key is derived in initSm4Key.
     */
    public static final String SEPARATOR = "#";

    /**
     * SHA-1 yields 20 bytes, and only the first 16 are kept as the SM4 key.
     */
    private static final int SM4_KEY_LENGTH = 16;
    private static final String SM4_TRANSFORMATION = "SM4/CBC/PKCS5Padding";
    private static final String SM4_ALGORITHM = "SM4";
    /**
     * Fixed 16-byte IV used by both sm4Encrypt and sm4Decrypt, so hex produced by one is accepted
     * by the other under the same key.
     */
    private static byte[] SM4_IV = new byte[]{ 0x0F,
            0x0E,
            0x0D,
            0x0C,
            0x0B,
            0x0A,
            0x09,
            0x08,
            0x07,
            0x06,
            0x05,
            0x04,
            0x03,
            0x02,
            0x01,
            0x00,};
    /**
     * Lazily set by initSm4Key on first use and then reused for the life of the process, so a
     * later change to the IMEI or SEED_RANDOM has no effect until the class is reloaded.
     */
    private static byte[] sm4Key;

    /**
     * Counted in bytes, not hex characters: generateRandomString(KEY_LENGTH) returns 64 hex
     * characters.
     */
    public static final int KEY_LENGTH = 32;

    static {
        // Runs when the class loads, before any method, so every getInstance(..., "MSSP") call
        // below can find the provider.
        Security.addProvider(new MSSPProvider());
    }

    /**
     * Creates an AES key for CBC with PKCS7 padding in AndroidKeyStore, under an alias made of the
     * literal prefix plus userId, with no user authentication required. Failures are not thrown;
     * they are wrapped and passed to CossUtils.reportError with the handler, so callers learn of
     * errors only through that handler.
     */
    public static void generateKeyStoreKey(Handler handler, String userId) {
        // AndroidKeyStore密钥生成
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // Loading with null initialises the AndroidKeyStore before the key generator is used.
            keyStore.load(null);
            KeyGenParameterSpec.Builder userBuilder =new KeyGenParameterSpec.Builder("mytestkey"+userId,KeyProperties.PURPOSE_ENCRYPT |KeyProperties.PURPOSE_DECRYPT)
                    .setUserAuthenticationRequired(false)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
            keyGenerator.init(userBuilder.build());
            keyGenerator.generateKey();
        } catch (Exception e) {
            CossUtils.reportError(new SignetException(e.getMessage()), handler);
        }
    }

    /**
     * The algorithm string must contain RSA or SM2, one of SHA1/SHA256/SM3, and WITH, or a
     * SignetException naming it is thrown. data is hex and is expected to end with the digest
     * bytes. The publickey argument is passed as the PIN to computePinHash together with the
     * user's stored sign random factor, and the raw signature bytes are returned.
     */
    public static byte[] signWithCertBytes(Context context, String algirithm, String data, String publickey, String loginname) throws SignetException {
        if (algirithm.toUpperCase().trim().contains("RSA") || algirithm.toUpperCase().trim().contains("SM2")) {
        } else {
            throw new SignetException("参数异常 :" + algirithm);
        }
        if (algirithm.toUpperCase().trim().contains("SHA1") || algirithm.toUpperCase().trim().contains("SHA256") || algirithm.toUpperCase().trim().contains("SM3")) {

        } else {
            throw new SignetException("参数异常 :" + algirithm);
        }
        if (algirithm.toUpperCase().trim().contains("WITH")) {

        } else {
            throw new SignetException("参数异常 :" + algirithm);
        }
        // Normalises key-first names to digest-first form: "RSAwithSHA256" is uppercased to
        // "RSAWITHSHA256", split on WITH into ["RSA","SHA256"], and rebuilt as "SHA256WITHRSA".
        // Names that already start with the digest keep their original case.
        if (algirithm.toUpperCase().trim().startsWith("RSA") || algirithm.toUpperCase().trim().startsWith("SM2")) {
            String[] varTemp = algirithm.toUpperCase().trim().split("WITH");
            algirithm = varTemp[1] + "WITH" + varTemp[0];
        }
        // 从签名证书列表中获取证书明文
        String userCert = UserInfoStore.getInstance(context).getUserField(loginname, SignetCossApiCore.getInstance().getAppId(),
                algirithm.toUpperCase().trim().contains("RSA") ? "_RSA_SIGN_CERT" : "_SM2_SIGN_CERT");
        // The field name of the random factor saved when the sign key's PIN was enrolled;
        // computePinHash needs the same factor to rebuild the matching client value.
        String rand = algirithm.toUpperCase().trim().contains("RSA") ? "_RSA_SIGN_RANDOM" : "_SM2_SIGN_RANDOM";
        String dataByte = data;
        // Hex decoding happens outside the try block, so a failure here is not wrapped in
        // SignetException by the catch below.
        byte[] dataBytes = ByteUtil.hexToBytes(dataByte);
        try {
            byte[] userCertByte = EncodeUtil.base64Decode(userCert);

            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate x509Certificate = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(userCertByte));

            // 获取证书中的公钥
            PublicKey userCertKey = x509Certificate.getPublicKey();
            byte[] clientRandByte = computePinHash(context, loginname, publickey, rand);
            byte[] hashByte = null;

            // Only the trailing digest is signed: the last 20 bytes for SHA1, or the last 32 for
            // SHA256. Input shorter than that makes arraycopy throw, and the catch converts it
            // into a SignetException. For SM3, hashByte stays null when it reaches semSign.
            if (algirithm.toUpperCase().trim().contains("SHA1")) {
                //待签名串
                hashByte = new byte[20];
                System.arraycopy(dataBytes, dataBytes.length - 20, hashByte, 0, 20);

            } else if (algirithm.toUpperCase().trim().contains("SHA256")) {
                //待签名串
                hashByte = new byte[32];
                System.arraycopy(dataBytes, dataBytes.length - 32, hashByte, 0, 32);

            }

            // semSign receives the lowercased name, e.g. "sha256withrsa", together with the PIN
            // hash and the encoded public key of the stored certificate.
            byte[] signatureValuebt = ASymUtil.semSign(algirithm.toLowerCase().trim(),
                    clientRandByte, userCertKey.getEncoded(), hashByte);

            return signatureValuebt;
        } catch (Exception e) {
            throw new SignetException(e.getMessage());
        }
    }

    /**
     * cncode names the user field that holds the Base64 certificate, and randcode names the
     * random-factor field. With signflag CLEAR_DATA, data is hex plaintext to be hashed first;
     * otherwise it is the hex digest itself. RSA returns one Base64 signature. Any other algorithm
     * takes the SM2 path, where rand is the Base64 server parameter and the result is "r;s;f" in
     * Base64 parts.
     */
    public static String signConfirm(Context context, String cncode, String randcode, String algirithmptm, String signflag, String data, String rand, String loginname, String publickey) throws SignetException {
        try {
            // 从签名证书列表中获取证书明文
            String certblock = UserInfoStore.getInstance(context).getUserField(loginname, SignetCossApiCore.getInstance().getAppId(),
                    cncode);

            // 生成随机数
            byte[] cmk = SymKeyUtil.GenRandomKey(32);
            // The comparison ignores case, so "clear_data" also selects hashing.
            boolean clear = signflag.equalsIgnoreCase("CLEAR_DATA");
            byte[] digest = null;
            if (clear) {// 参与签名的是原文，需先计算摘要
                cmk = SymKeyUtil.GenRandomKey(32);
                if (algirithmptm.toUpperCase().trim().contains("RSA")) {
                    // Derives the digest name by removing WITH and RSA, e.g. "SHA256WITHRSA"
                    // becomes "SHA256" and so does "RSAWITHSHA256".
                    digest = CipherUtil.hash(algirithmptm.toUpperCase().trim().replace("WITH", "").replace("RSA", "").trim(), ByteUtil.hexToBytes(data));
                } else if (algirithmptm.toUpperCase().trim().contains("SM2")) {
                    // For SM2 the plaintext is hashed with SM3 together with the certificate's
                    // public key by sm3ForSM2, so the certificate is parsed here as well as later.
                    PublicKey publicKey = CertificateFactory.getInstance("X509", "MSSP").generateCertificate(new ByteArrayInputStream(EncodeUtil.base64Decode(certblock))).getPublicKey();
                    digest = SEMSM2Util.sm3ForSM2(publicKey, ByteUtil.hexToBytes(data));
                }
            } else {
                digest = ByteUtil.hexToBytes(data);
            }

            byte[] signatureValuebt;
            // 调用mssp中提供的接口完成签名操作

            if (algirithmptm.toUpperCase().trim().contains("RSA")) {
                byte[] userCertByte = EncodeUtil.base64Decode(certblock);
                // x509解析证书，mssp取公钥
                CertificateFactory cf = CertificateFactory.getInstance("X.509", "MSSP");
                X509Certificate x509Certificate = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(userCertByte));
                // 获取证书中的公钥
                PublicKey userCertKey = x509Certificate.getPublicKey();
                byte[] clientRandByte = computePinHash(context, loginname, publickey, randcode);
                byte[] hashByte = null;
                // Same trailing-bytes rule as in signWithCertBytes, with an explicit error code
                // when no digest was produced.
                if (algirithmptm.toUpperCase().trim().contains("SHA1")) {
                    //待签名串
                    hashByte = new byte[20];
                    if (digest != null)
                        System.arraycopy(digest, digest.length - 20, hashByte, 0, 20);
                    else {
                        throw new SignetException("0x12200000", "hash calculate error");
                    }

                } else if (algirithmptm.toUpperCase().trim().contains("SHA256")) {
                    //待签名串
                    hashByte = new byte[32];
                    if (digest != null) {
                        System.arraycopy(digest, digest.length - 32, hashByte, 0, 32);
                    } else {
                        throw new SignetException("0x12200000", "hash calculate error");
                    }

                }
                signatureValuebt = ASymUtil.semSign(algirithmptm.toLowerCase().trim(), clientRandByte, userCertKey.getEncoded(), hashByte);
                return EncodeUtil.base64Encode(signatureValuebt);
            } else {

                // calckG is given the fresh random cmk before semsign2 combines the server
                // parameter, the PIN hash and the digest.
                SEMSM2Util.calckG(cmk);
                byte[] clientS = computePinHash(context, loginname, publickey, randcode);
                byte[][] semsign2 = SEMSM2Util.semsign2(EncodeUtil.base64Decode(rand), clientS, digest);
                EncodeUtil.base64Encode(clientS);
                String r = EncodeUtil.base64Encode(semsign2[0]);
                String s = EncodeUtil.base64Encode(semsign2[1]);
                String signf = EncodeUtil.base64Encode(semsign2[2]);
                // The three semsign2 outputs are Base64-encoded separately and joined with ";" in
                // the order r, s, f.
                return r + ";" + s + ";" + signf;
            }
        } catch (Exception e) {
            throw new SignetException(e.getMessage());
        }
    }

    /**
     * Signs a batch with the same algorithm checks and reordering as signWithCertBytes. Each
     * SignDataInfos is changed in place with setSignature, and the same list instance is returned.
     * Any exception aborts the remaining items, but items signed before the failure keep their
     * signatures.
     */
    public static List<SignDataInfos> signDataList(Context context, List<SignDataInfos> infos, String algirithm, String authOrSign,
                                                   String signflag, String loginname, String publickey) throws SignetException {
        if (algirithm.toUpperCase().trim().contains("RSA") || algirithm.toUpperCase().trim().contains("SM2")) {
        } else {
            throw new SignetException("参数异常 :" + algirithm);
        }
        if (algirithm.toUpperCase().trim().contains("SHA1") || algirithm.toUpperCase().trim().contains("SHA256") || algirithm.toUpperCase().trim().contains("SM3")) {

        } else {
            throw new SignetException("参数异常 :" + algirithm);
        }
        if (algirithm.toUpperCase().trim().contains("WITH")) {

        } else {
            throw new SignetException("参数异常 :" + algirithm);
        }
        if (algirithm.toUpperCase().trim().startsWith("RSA") || algirithm.toUpperCase().trim().startsWith("SM2")) {
            String[] varTemp = algirithm.toUpperCase().trim().split("WITH");
            algirithm = varTemp[1] + "WITH" + varTemp[0];
        }
        try {
            // 从签名证书列表中获取证书明文
            String certName = "";
            String rand = "";
            // authOrSign equal to AUTH, ignoring case, selects the auth certificate and its random
            // factor; any other value selects the sign pair. The certificate is read once, before
            // the loop, and shared by every item.
            if (algirithm.toUpperCase().trim().contains("RSA")) {
                certName = authOrSign.equalsIgnoreCase("AUTH") ? "_RSA_AUTH_CERT" : "_RSA_SIGN_CERT";
                rand = authOrSign.equalsIgnoreCase("AUTH") ? "_RSA_AUTH_RANDOM" : "_RSA_SIGN_RANDOM";
            } else if (algirithm.toUpperCase().trim().contains("SM2")) {
                certName = authOrSign.equalsIgnoreCase("AUTH") ? "_SM2_AUTH_CERT" : "_SM2_SIGN_CERT";
                rand = authOrSign.equalsIgnoreCase("AUTH") ? "_SM2_AUTH_RANDOM" : "_SM2_SIGN_RANDOM";
            }
            String certblock = UserInfoStore.getInstance(context).getUserField(loginname, SignetCossApiCore.getInstance().getAppId(),
                    certName);

            // Runs in list order, and an empty list returns at once without any signing.
            for (int i = 0; i < infos.size(); i++) {
                SignDataInfos info = infos.get(i);
                // 生成随机数
                byte[] cmk = SymKeyUtil.GenRandomKey(32);
                boolean clear = signflag.equalsIgnoreCase("CLEAR_DATA");
                byte[] digest = null;
                if (clear) {// 参与签名的是原文，需先计算摘要
                    cmk = SymKeyUtil.GenRandomKey(32);
                    if (algirithm.toUpperCase().trim().contains("RSA")) {
                        // Each item's data is hex; with CLEAR_DATA it is hashed here, otherwise it
                        // is treated as the digest already.
                        digest = CipherUtil.hash(algirithm.toUpperCase().trim().replace("WITH", "").replace("RSA", "").trim(), ByteUtil.hexToBytes(info.getData()));
                    } else if (algirithm.toUpperCase().trim().contains("SM2")) {
                        PublicKey publicKey = CertificateFactory.getInstance("X509", "MSSP")
                                .generateCertificate(new ByteArrayInputStream(EncodeUtil.base64Decode(certblock)))
                                .getPublicKey();
                        digest = SEMSM2Util.sm3ForSM2(publicKey, ByteUtil.hexToBytes(info.getData()));
                    }
                } else {
                    digest = ByteUtil.hexToBytes(info.getData());
                }

                byte[] signatureValuebt;
                // 调用mssp中提供的接口完成签名操作

                if (algirithm.toUpperCase().trim().contains("RSA")) {
                    byte[] userCertByte = EncodeUtil.base64Decode(certblock);
                    // x509解析证书，mssp取公钥
                    CertificateFactory cf = CertificateFactory.getInstance("X.509", "MSSP");
                    X509Certificate x509Certificate = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(userCertByte));
                    // 获取证书中的公钥
                    PublicKey userCertKey = x509Certificate.getPublicKey();
                    // The PIN hash is rebuilt for every item from the same PIN and random-factor
                    // field, so all items yield the same client value.
                    byte[] clientRandByte = computePinHash(context, loginname, publickey, rand);
                    byte[] hashByte = null;
                    if (algirithm.toUpperCase().trim().contains("SHA1")) {
                        //待签名串
                        hashByte = new byte[20];
                        if (digest != null)
                            System.arraycopy(digest, digest.length - 20, hashByte, 0, 20);
                        else {
                            throw new SignetException("0x12200000", "hash calculate error");
                        }

                    } else if (algirithm.toUpperCase().trim().contains("SHA256")) {
                        //待签名串
                        hashByte = new byte[32];
                        if (digest != null) {
                            System.arraycopy(digest, digest.length - 32, hashByte, 0, 32);
                        } else {
                            throw new SignetException("0x12200000", "hash calculate error");
                        }

                    }
                    signatureValuebt = ASymUtil.semSign(algirithm.toLowerCase().trim(), clientRandByte, userCertKey.getEncoded(), hashByte);
                    info.setSignature(EncodeUtil.base64Encode(signatureValuebt));
                } else {

                    SEMSM2Util.calckG(cmk);
                    byte[] clientS = computePinHash(context, loginname, publickey, rand);
                    // Unlike signConfirm, the SM2 server parameter comes per item from
                    // getSignParame, as Base64.
                    byte[][] semsign2 = SEMSM2Util.semsign2(EncodeUtil.base64Decode(info.getSignParame()), clientS, digest);
                    EncodeUtil.base64Encode(clientS);
                    String r = EncodeUtil.base64Encode(semsign2[0]);
                    String s = EncodeUtil.base64Encode(semsign2[1]);
                    String signf = EncodeUtil.base64Encode(semsign2[2]);
                    info.setSignature(r + ";" + s + ";" + signf);
                }
            }
            return infos;
        } catch (Exception e) {
            throw new SignetException(e.getMessage());
        }
    }

    /**
     * Encrypts the string's bytes in the platform default charset with SM4-CBC and PKCS5 padding,
     * and returns uppercase-or-lowercase hex as ByteUtil.toHex produces it. The key is derived
     * before the empty check, so even an empty input triggers initSm4Key. Empty input returns ""
     * without encrypting.
     */
    public static String sm4Encrypt(Context context, String src) throws SignetException {
        if (sm4Key == null) {
            initSm4Key(context);
        }

        if (ByteUtil.isEmpty(src)) {
            return "";
        }
        Cipher cipher;
        try {
            cipher = Cipher.getInstance(SM4_TRANSFORMATION, "MSSP");
            SecretKeySpec sm4Key2 = new SecretKeySpec(sm4Key, SM4_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, sm4Key2, new IvParameterSpec(SM4_IV));
            byte[] result = cipher.doFinal(src.getBytes());
            return ByteUtil.toHex(result);
        } catch (Exception e) {
            throw new SignetException(e.getMessage());
        }
    }

    /**
     * Inverse of sm4Encrypt: hex is decoded, decrypted with the same cached key and fixed IV, and
     * turned into a String with the default charset. A wrong key or corrupted hex surfaces as a
     * SignetException from the padding check or the decoding.
     */
    public static String sm4Decrypt(Context context, String src) throws SignetException {
        if (sm4Key == null) {
            initSm4Key(context);
        }

        if (ByteUtil.isEmpty(src)) {
            return "";
        }
        Cipher cipher;
        try {
            cipher = Cipher.getInstance(SM4_TRANSFORMATION, "MSSP");
            SecretKeySpec sm4Key2 = new SecretKeySpec(sm4Key, SM4_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, sm4Key2, new IvParameterSpec(SM4_IV));
            byte[] result = cipher.doFinal(ByteUtil.hexToBytes(src));
            return new String(result);
        } catch (Exception e) {
            throw new SignetException(e.getMessage());
        }
    }


    // SM4密钥取 SHA1(IMEI + "#" + SEED_RANDOM) 的前16字节
    private static void initSm4Key(Context context) {
        // If SEED_RANDOM is absent, string concatenation appends the text "null", so the key still
        // derives and stays stable as long as both inputs stay the same.
        String randomNumber = ConfigPrefs.getConfig(context,"SEED_RANDOM");
        String bs = DeviceInfo2.getImei(context);
        bs += SEPARATOR + randomNumber;
        byte[] tmp = CipherUtil.hash("SHA1", bs.getBytes());
        sm4Key = new byte[SM4_KEY_LENGTH];
        // For example, a 20-byte SHA-1 keeps bytes 0 to 15 as the key and drops the last 4.
        System.arraycopy(tmp, 0, sm4Key, 0, SM4_KEY_LENGTH);
    }


    /**
     * Builds a signed certificate request for one policy and stores its hex under the policy id in
     * tempStringValues. The random PIN is read and saved under the certType key, not a login name.
     * A USE_PIN policy replaces it with the caller's password. The policy's signType picks the
     * random-factor field, and SIGN selects the sign factor while anything else selects auth.
     * Algorithm policies other than RSA or SM2 add nothing.
     */
    public static void buildCertRequests(Context context, String certType, String password, Map<String, String> cert, CertPolicy certPolicy, Map<String, String> tempStringValues) throws SignetException {
        String rpin = UserInfoStore.getInstance(context).getUserField(certType, SignetCossApiCore.getInstance().getAppId(), "_RANDOM_PIN");

        if (ByteUtil.isEmpty(rpin)) {
            // Sixteen random bytes give 32 hex characters, persisted so later calls reuse the same
            // value.
            rpin = generateRandomString(16);
            UserInfoStore.getInstance(context).updateUserInfo(certType, SignetCossApiCore.getInstance().getAppId(), "_RANDOM_PIN", rpin);
        }

        if (certPolicy.getUsePINPolicy().equalsIgnoreCase("USE_PIN")) {
            rpin = password;
        }

        if (certPolicy.getAlgoPolicy().equalsIgnoreCase("RSA")) {

            RsaP10ParamBean rsaParam = JsonUtil.fromJson2(cert.get(certPolicy.getId()), RsaP10ParamBean.class);

            String randomName = certPolicy.getSignType().equalsIgnoreCase("SIGN") ? "_RSA_SIGN_RANDOM" : "_RSA_AUTH_RANDOM";

            // "TEXT" makes combineSignature SHA-1 the TBS request before signing, and the server's
            // partial signature and the public key are hex inputs.
            String signature = combineSignature(context, certType, randomName, rpin, rsaParam.getRsaSignAlg(), "TEXT",
                    rsaParam.getRsaTBSCertReq(), rsaParam.getRsaServerSign(), rsaParam.getRsaPubKey());
            String certRequest = packCertRequest(rsaParam.getRsaSignAlg(), rsaParam.getRsaTBSCertReq(), signature);

            tempStringValues.put(certPolicy.getId(), certRequest);
        } else if (certPolicy.getAlgoPolicy().equalsIgnoreCase("SM2")) {

            Sm2P10ParamBean sm2Param = JsonUtil.fromJson2(cert.get(certPolicy.getId()), Sm2P10ParamBean.class);

            String randomName = certPolicy.getSignType().equalsIgnoreCase("SIGN") ? "_SM2_SIGN_RANDOM" : "_SM2_AUTH_RANDOM";

            // For SM2 the server signature is a ";"-separated triple that combineSignature splits.
            String signature = combineSignature(context, certType, randomName, rpin, "SM2", "TEXT",
                    sm2Param.getSm2TBSCertReq(), sm2Param.getSm2ServerSign(), sm2Param.getSm2ServerPubKey());
            String certRequest = packCertRequest("SM2", sm2Param.getSm2TBSCertReq(), signature);

            tempStringValues.put(certPolicy.getId(), certRequest);
        } else {
        }
    }


    /**
     * Enrols the PIN for one certificate policy. Unless the policy is USE_PIN, the stored or newly
     * generated random PIN replaces password. encryptPinWithCert then saves a new random factor
     * for the login name and returns the encrypted PIN hash. The parameter object is serialised to
     * JSON, hex-encoded, and put into cert under the policy id. Here AUTH selects the auth factor
     * and anything else the sign factor.
     */
    public static void putCertParams(Context context, String certType, String password, String loginname, Map<String, String> cert, CertPolicy certPolicy) throws SignetException {
        String rpin = UserInfoStore.getInstance(context).getUserField(loginname, SignetCossApiCore.getInstance().getAppId(), "_RANDOM_PIN");

        if (ByteUtil.isEmpty(rpin)) {
            rpin = generateRandomString(16);
            UserInfoStore.getInstance(context).updateUserInfo(loginname, SignetCossApiCore.getInstance().getAppId(), "_RANDOM_PIN", rpin);
        }
        if (!certPolicy.getUsePINPolicy().equalsIgnoreCase("USE_PIN")) {
            password = rpin;
        }
        //获取对应的证书随机因子

        if (certPolicy.getAlgoPolicy().equalsIgnoreCase("RSA")) {

            CertParamRsa certParamRsa = new CertParamRsa();

            String randomName = certPolicy.getSignType().equalsIgnoreCase("AUTH") ? "_RSA_AUTH_RANDOM" : "_RSA_SIGN_RANDOM";

            //做运算
            String encPin2 = encryptPinWithCert(context, loginname, randomName, certType, password);
            certParamRsa.setEncPin(encPin2);
            String jsonString = JsonUtil.toJson2(certParamRsa);

            String jsonStringHex = ByteUtil.toHex(jsonString.getBytes());
            cert.put(certPolicy.getId(), jsonStringHex);
        } else if (certPolicy.getAlgoPolicy().equalsIgnoreCase("SM2")) {
            CertParamSm2 certParamSm2 = new CertParamSm2();
            String randomName = certPolicy.getSignType().equalsIgnoreCase("AUTH") ? "_SM2_AUTH_RANDOM" : "_SM2_SIGN_RANDOM";

            // Adds a client SM2 parameter computed by calckG from 32 random bytes, freshly
            // generated for each call.
            certParamSm2.setSm2Parame(ByteUtil.toHex(SEMSM2Util.calckG(ByteUtil.hexToBytes(generateRandomString(KEY_LENGTH)))));
            //做运算
            String encPin2 = encryptPinWithCert(context, loginname, randomName, certType, password);
            certParamSm2.setSm2PubKey(encPin2);

            String jsonString = JsonUtil.toJson2(certParamSm2);
            String jsonStringHex = ByteUtil.toHex(jsonString.getBytes());
            cert.put(certPolicy.getId(), jsonStringHex);
        } else {
        }
    }






    /**
     * Hashes IMEI, a new 32-byte random factor and the PIN, and returns the 20-byte SHA-1 as hex.
     * The factor is kept only in SessionBase.tempStringValues under "TEMP" plus randomCode.
     * computePinHash checks that key first, so this session value takes precedence over the stored
     * one while it exists.
     */
    public static String encryptTempPin(Context context, String certType, String randomCode, String pin) throws SignetException {
        String imei = DeviceInfo2.getImei(context);
        byte[] imeiBiarray = imei.getBytes();

        String randomNumber_hex = generateRandomString(KEY_LENGTH);
        byte[] randomNumber_byte = ByteUtil.hexToBytes(randomNumber_hex);
        byte[] pinByte = pin.getBytes();
        SessionBase.tempStringValues.put("TEMP" + randomCode, ByteUtil.toHex(randomNumber_byte));
        byte[] encryptedPin = sha1Concat(randomCode, imeiBiarray, randomNumber_byte, pinByte);
        return ByteUtil.toHex(encryptedPin);
    }

    /**
     * Same hash as encryptTempPin, but the random factor is written to ConfigPrefs under
     * randomCode instead of the session map.
     */
    public static String encryptPinForStore(Context context, String certType, String randomCode, String pin) throws SignetException {
        String imei = DeviceInfo2.getImei(context);
        byte[] imeiBiarray = imei.getBytes();

        String randomNumber_hex = generateRandomString(KEY_LENGTH);
        byte[] randomNumber_byte = ByteUtil.hexToBytes(randomNumber_hex);
        byte[] pinByte = pin.getBytes();
        ConfigPrefs.putConfig(context,randomCode, ByteUtil.toHex(randomNumber_byte));
        byte[] encryptedPin = sha1Concat(randomCode, imeiBiarray, randomNumber_byte, pinByte);
        return ByteUtil.toHex(encryptedPin);
    }

    /**
     * The argument order differs from the names used by callers: certType is the user key for the
     * store, randomCode is the factor field, and cert is the string used as the OTP input. Which
     * algorithm path runs is decided only by whether randomCode contains RSA or SM2.
     */
    private static String encryptPinWithCert(Context context, String certType, String randomCode, String cert, String pin) throws SignetException {
        String imei = DeviceInfo2.getImei(context);
        byte[] imeiBiarray = imei.getBytes();

        String randomNumber_hex = generateRandomString(KEY_LENGTH);
        byte[] randomNumber_byte = ByteUtil.hexToBytes(randomNumber_hex);
        byte[] pinByte = pin.getBytes();

        // 更新用户数据库的随机因子 明文十六进制
        UserInfoStore.getInstance(context).updateUserInfo(certType, SignetCossApiCore.getInstance().getAppId(), randomCode,
                ByteUtil.toHex(randomNumber_byte));

        // randomCode is passed along, but the hash covers only IMEI, the factor and the PIN.
        byte[] encryptedPin = sha1Concat(randomCode, imeiBiarray, randomNumber_byte, pinByte);

        byte[] encryptedPin2 = null;
        if (randomCode.contains("RSA")) {
            encryptedPin2 = encryptByOtp(cert, encryptedPin);
        }
        byte[] encryptedPin3 = null;
        if (randomCode.contains("SM2")) {
            // For SM2 the 20-byte hash is first mapped to an SM2 public key point, and that point,
            // not the hash, is what gets encrypted.
            byte[] SM2PublicKeyPoint = SEMSM2Util.generateSM2PublicKeyPoint(encryptedPin);
            encryptedPin3 = encryptByOtp(cert, SM2PublicKeyPoint);
        }
        return ByteUtil.toHex(randomCode.contains("SM2") ? encryptedPin3 : encryptedPin2);
    }

    private static byte[] sha1Concat(String randomCode, byte[] imeiBiarray, byte[] randomNumber_byte, byte[] pinByte) {
        // 将IMEI、随机因子、PIN拼接起来，再求sha1
        byte[] imeiHashDataBym = new byte[imeiBiarray.length + randomNumber_byte.length + pinByte.length];
        System.arraycopy(imeiBiarray, 0, imeiHashDataBym, 0, imeiBiarray.length);
        System.arraycopy(randomNumber_byte, 0, imeiHashDataBym, imeiBiarray.length, randomNumber_byte.length);
        System.arraycopy(pinByte, 0, imeiHashDataBym, imeiBiarray.length + randomNumber_byte.length, pinByte.length);
        byte[] imeiHashDataBytes = CipherUtil.hash("SHA1", imeiHashDataBym);
        return imeiHashDataBytes;
    }


    private static byte[] encryptByOtp(String otpVar, byte[] pt) throws SignetException {
        try {
            // The OTP input is the string's bytes in the default charset; any failure is rewrapped
            // with only its message.
            byte[] otpBytes = otpVar.getBytes();
            return SymKeyUtil.encryptByOTP(otpBytes, pt);
        } catch (Exception e) {
            throw new SignetException(e.getMessage());
        }

    }


    /**
     * signType HASH means finalClientOrHash is already a hex digest; any other value, such as the
     * TEXT used by buildCertRequests, makes it SHA-1 hashed here. RSA signs with the PIN hash and
     * then merges the result with the server share r0. Otherwise r0 is split on ";" into three
     * parts that are passed as string bytes, not decoded. The result is returned as hex despite
     * the variable name.
     */
    private static String combineSignature(Context context, String certType, String randomCode, String pin, String algorithm, String signType, String finalClientOrHash, String r0, String certPlain) throws SignetException {
        byte[] BlockValuebt;
        BlockValuebt = signType.equalsIgnoreCase("HASH") ? ByteUtil.hexToBytes(finalClientOrHash) : CipherUtil.hash("SHA1", ByteUtil.hexToBytes(finalClientOrHash));
        if (algorithm.contains("RSA")) {

            try {
                BlockValuebt = ASymUtil.combileRSASign(ASymUtil.semSign(algorithm, computePinHash(context, certType, pin, randomCode), ByteUtil.hexToBytes(certPlain), BlockValuebt), ByteUtil.hexToBytes(r0), ByteUtil.hexToBytes(certPlain));
            } catch (Exception e) {
                throw new SignetException(e.getMessage());
            }

        } else {
            // Expects at least three ";"-separated parts, or indexing throws before any signing.
            String[] arr = r0.split(";");
            BlockValuebt = SEMSM2Util.clientSemSign(arr[0].getBytes(), arr[1].getBytes(), arr[2].getBytes(), computePinHash(context, certType, pin, randomCode), ByteUtil.hexToBytes(certPlain));
        }
        String resultInBase64_fromServer = ByteUtil.toHex(BlockValuebt);

        return resultInBase64_fromServer;
    }

    /**
     * length counts random bytes, so the hex result is twice as long: 16 gives 32 characters.
     */
    public static String generateRandomString(int length) {
        byte[] randomNumber = SymKeyUtil.GenRandomKey(length);
        String randomNumber_hex = ByteUtil.toHex(randomNumber);
        return randomNumber_hex;
    }

    // 随机因子优先取会话中的临时值，否则取用户数据库中保存的值
    public static byte[] computePinHash(Context context, String certType, String pin, String randomCode) throws SignetException {
        // TextUtils.isEmpty treats both null and "" as missing, and either case falls back to the
        // user store. The result is the same 20-byte SHA-1 as sha1Concat, and it matches enrolment
        // only if the same IMEI, factor and PIN are supplied.
        String rpin = SessionBase.tempStringValues.get("TEMP" + randomCode);
        if (TextUtils.isEmpty(rpin)) {
            rpin = UserInfoStore.getInstance(context).getUserField(certType, SignetCossApiCore.getInstance().getAppId(),
                    randomCode);
        }
        byte[] imeiBytes = DeviceInfo2.getImei(context).getBytes();
        byte[] rpinByte1 = ByteUtil.hexToBytes(rpin);
        byte[] c = sha1Concat(randomCode, imeiBytes, rpinByte1, pin.getBytes());
        return c;
    }

    public static byte[] computeConfigPinHash(Context context, String certType, String pin, String randomCode) throws SignetException {
        // Reads the factor with getScopedConfig under randomCode and hashes exactly as
        // computePinHash does; the certType argument plays no part in the result.
        String rpin = ConfigPrefs.getScopedConfig(context,randomCode);
        byte[] imeiBytes = DeviceInfo2.getImei(context).getBytes();
        byte[] rpinByte1 = ByteUtil.hexToBytes(rpin);
        byte[] c = sha1Concat(randomCode, imeiBytes, rpinByte1, pin.getBytes());
        return c;
    }

    /**
     * Chooses the RSA or SM2 packer by whether algorithm contains RSA. Every failure, including
     * bad hex, is reported as the generic "Client Cipher Error" without the original message.
     */
    private static String packCertRequest(String algorithm, String unsignsrttsackdataHex, String varsignature) throws SignetException {

        byte[] packed;
        String packedInHex = "";
        try {
            if (algorithm.contains("RSA")) {
                packed = ASymUtil.packCertReq(ByteUtil.hexToBytes(unsignsrttsackdataHex), ByteUtil.hexToBytes(varsignature));
            } else {
                packed = SEMSM2Util.packCertReq(ByteUtil.hexToBytes(unsignsrttsackdataHex), ByteUtil.hexToBytes(varsignature));
            }
            packedInHex = ByteUtil.toHex(packed);
            return packedInHex;
        } catch (Exception ex) {
            throw new SignetException("Client Cipher Error");
        }
    }

    /**
     * Base64-decodes the input and XORs it with the bytes of the fixed string through xorBytes.
     * Invalid input prints a stack trace and returns null instead of throwing, so callers must
     * check for null.
     */
    public static String decodeBase64Xor(String base64String) {
        try {
            // 解码Base64字符串
           byte[] encodedBytes = Base64.decode(base64String);

            // 定义XOR数据
            String xorData= "MSSPoper@2018";
            byte[] xorDataBytes = xorData.getBytes();

            // 執行XOR解碼
            byte[] decodedBytes = xorBytes(encodedBytes, xorDataBytes);

            // 轉換為字串並返回
            return new String(decodedBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    //解碼
    public static byte[] xorBytes(byte[] data, byte[] xorData) {
        // Output length equals the input length. The key index is advanced before each use and
        // wraps to 0 when it reaches the key length, so with a 3-byte key the first four data
        // bytes pair with key bytes 1, 2, 0 and 1.
        byte[] result = new byte[data.length];
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            keyIndex++;
            if (keyIndex == xorData.length){
                keyIndex = 0;
            }
            result[i] = (byte) (data[i] ^ xorData[keyIndex]);
        }
        return result;
    }


}
