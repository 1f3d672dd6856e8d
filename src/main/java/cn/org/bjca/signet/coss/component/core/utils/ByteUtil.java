/*
 * Static helpers that convert between bytes and uppercase hex or Base64 text, plus checks for
 * empty strings and PIN length. Several methods are plain aliases that delegate to toHex, encode
 * or decode, so changing a core method changes every alias that uses it.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import java.util.Base64;

/**
 * 字节与字符串的转换：十六进制、Base64，以及空串和PIN码长度的判断。
 * 不依赖Context，可在静态初始化中使用。
 */
public final class ByteUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private ByteUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Alias of isEmpty, so a string of spaces counts as non-empty.
     */
    public static boolean isEmptyString(String s) {
        return isEmpty(s);
    }

    /**
     * 传入的PIN码不超过12位（安全键盘同样最多12位）。
     */
    public static boolean isPinLengthValid(String pin) {
        // Null gives false, while an empty string gives true because its length 0 is within 12.
        return pin != null && pin.length() <= 12;
    }

    public static String toHex(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask drops sign extension. For byte 0xA5 (-91), shifting right by 4 gives 0xFA,
            // masking gives 0xA, which maps to 'A', and the low nibble 5 gives "A5".
            out[2 * i] = HEX[(data[i] >> 4) & 0x0F];
            out[2 * i + 1] = HEX[data[i] & 0x0F];
        }
        return new String(out);
    }

    public static String toHexString(byte[] data) {
        return toHex(data);
    }

    public static byte[] hexToBytes(String hex) {
        // An odd-length string drops its last character, so "ABC" becomes the single byte 0xAB. A
        // non-hex pair throws NumberFormatException.
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            // parseInt("FF", 16) returns 255, and the cast to byte turns it into -1.
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /**
     * Base64解码，忽略换行等非Base64字符。
     */
    public static byte[] decode(String base64) {
        return Base64.getMimeDecoder().decode(base64);
    }

    public static String encodeBase64(byte[] data) {
        return encode(data);
    }

    public static byte[] decodeBase64(String base64) {
        return decode(base64);
    }

    /**
     * This method and toBase64String are more aliases of encode, which uses the standard alphabet
     * with padding and no line breaks.
     */
    public static String encodeBytes(byte[] data) {
        return encode(data);
    }

    public static String toBase64String(byte[] data) {
        return encode(data);
    }

    public static byte[] fromBase64String(String base64) {
        return decode(base64);
    }

    /**
     * 证书文件内容（PEM或纯Base64）转为DER字节。
     */
    public static byte[] decodeCertBytes(String pem) {
        // Strips the dashed BEGIN and END marker lines. The line breaks that remain are skipped by
        // the MIME decoder, so both PEM text and bare Base64 decode the same way.
        String body = pem.replaceAll("-----[A-Z ]+-----", "");
        return decode(body);
    }
}
