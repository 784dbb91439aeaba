/*
 * Hashes a string's UTF-8 bytes with the named algorithm and writes lowercase hex, two digits per
 * byte, so SHA-256 gives 64 characters and MD5 gives 32.
 */
package com.pelmetia.sdk.core.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要（小写十六进制）
 */
public class DigestUtils {

    public static String getSHA256(String str) {
        return digest("SHA-256", str);
    }

    public static String digest(String algorithm, String str) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name surfaces as an unchecked IllegalStateException; a null
            // input is not caught and throws as well.
            throw new IllegalStateException(e);
        }
    }
}
