/*
 * Hashes the UTF-8 bytes with MD5 and writes each byte as two lowercase hex digits, giving 32
 * characters. A null input or any other failure is caught and returns an empty string.
 */
package com.bravitor.account.util.security;

import java.security.MessageDigest;

public class MD5Utils {

    /**
     * 字符串的MD5（小写十六进制）
     */
    public static String md5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
