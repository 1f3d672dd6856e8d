/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as lowercase hex, two digits
 * per byte, so the result always has 32 characters.
 */
package com.briletix.yunwulibrary;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串 MD5 摘要（32位小写十六进制）
 */
public class MD5Util {
    public static String MD5(String str) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking with 0xFF turns a negative byte such as -1 into 255, which formats as
                // "ff".
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected and is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
