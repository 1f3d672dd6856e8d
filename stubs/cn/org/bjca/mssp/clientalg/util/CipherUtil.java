/*
 * Maps a digest name to SM3 through BouncyCastle or to a JDK MessageDigest.
 */
package cn.org.bjca.mssp.clientalg.util;

import java.security.MessageDigest;

import org.bouncycastle.crypto.digests.SM3Digest;

/**
 * Stand-in for BJCA's co-signature library (cn.org.bjca.mssp.clientalg, served by no registry):
 * message digests by name ("SHA1", "sha1", "SHA256", "SM3", ...).
 */
public final class CipherUtil {

    private CipherUtil() {
    }

    public static byte[] hash(String alg, byte[] data) {
        String name = alg.toUpperCase().replace("-", "").trim();
        try {
            if (name.equals("SM3")) {
                SM3Digest sm3 = new SM3Digest();
                sm3.update(data, 0, data.length);
                byte[] out = new byte[sm3.getDigestSize()];
                sm3.doFinal(out, 0);
                return out;
            }
            if (name.startsWith("SHA")) {
                name = "SHA-" + name.substring(3);
            }
            return MessageDigest.getInstance(name).digest(data);
        } catch (Exception e) {
            throw new IllegalArgumentException("hash alg not support: " + alg, e);
        }
    }
}
