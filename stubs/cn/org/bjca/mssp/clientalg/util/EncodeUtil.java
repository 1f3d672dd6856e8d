package cn.org.bjca.mssp.clientalg.util;

import java.math.BigInteger;
import java.util.Base64;

/**
 * Stand-in for BJCA's co-signature library (cn.org.bjca.mssp.clientalg, served by no registry):
 * Base64 and unsigned big-endian conversions of big integers.
 */
public final class EncodeUtil {

    private EncodeUtil() {
    }

    public static byte[] base64Decode(String s) {
        return Base64.getMimeDecoder().decode(s);
    }

    public static String base64Encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /** Unsigned big-endian bytes, without a leading sign byte. */
    public static byte[] bigInteger2ByteArray(BigInteger value) {
        byte[] b = value.toByteArray();
        if (b.length > 1 && b[0] == 0) {
            byte[] t = new byte[b.length - 1];
            System.arraycopy(b, 1, t, 0, t.length);
            return t;
        }
        return b;
    }

    /** Unsigned big-endian bytes, left-padded with zeros to len bytes. */
    public static byte[] bigInteger2ByteArray(BigInteger value, int len) {
        byte[] b = bigInteger2ByteArray(value);
        if (b.length >= len) {
            return b;
        }
        byte[] t = new byte[len];
        System.arraycopy(b, 0, t, len - b.length, b.length);
        return t;
    }

    public static BigInteger byteArray2BigInteger(byte[] data) {
        return new BigInteger(1, data);
    }
}
