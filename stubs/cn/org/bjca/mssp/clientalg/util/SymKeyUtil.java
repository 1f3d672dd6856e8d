package cn.org.bjca.mssp.clientalg.util;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * Stand-in for BJCA's co-signature library (cn.org.bjca.mssp.clientalg, served by no registry):
 * random keys, one-time-pad encryption under key material and the PIN encoding sent for PIN checks.
 */
public final class SymKeyUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    private SymKeyUtil() {
    }

    public static byte[] GenRandomKey(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }

    /**
     * XORs pt with the key stream SHA-256(otp || counter), counter a 4-byte block number; the same
     * call decrypts.
     */
    public static byte[] encryptByOTP(byte[] otp, byte[] pt) throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        for (int counter = 0; stream.size() < pt.length; counter++) {
            sha.update(otp);
            sha.update(new byte[]{(byte) (counter >>> 24), (byte) (counter >>> 16), (byte) (counter >>> 8), (byte) counter});
            stream.write(sha.digest());
        }
        byte[] key = stream.toByteArray();
        byte[] out = new byte[pt.length];
        for (int i = 0; i < pt.length; i++) {
            out[i] = (byte) (pt[i] ^ key[i]);
        }
        return out;
    }

    /** The PIN as sent for a PIN check: hex of SHA-256 over its UTF-8 bytes. */
    public static String encPin(String pin) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(pin.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : h) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
