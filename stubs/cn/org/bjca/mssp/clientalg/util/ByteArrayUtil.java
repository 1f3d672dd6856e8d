package cn.org.bjca.mssp.clientalg.util;

import java.util.Arrays;

/**
 * Stand-in for BJCA's co-signature library (cn.org.bjca.mssp.clientalg, served by no registry):
 * byte array comparison.
 */
public final class ByteArrayUtil {

    private ByteArrayUtil() {
    }

    public static boolean equalValue(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }
}
