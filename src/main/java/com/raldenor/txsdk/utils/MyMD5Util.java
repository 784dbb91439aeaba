/*
 * getStrMD5 hashes the UTF-8 bytes of a string and getFileMD5 hashes a byte array; both return the
 * digest as lowercase hex.
 */
package com.raldenor.txsdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5, 小写32位十六进制 */
public class MyMD5Util {

    public static String getStrMD5(String s) {
        return getFileMD5(s.getBytes(StandardCharsets.UTF_8));
    }

    public static String getFileMD5(byte[] data) {
        try {
            byte[] result = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hs = new StringBuilder();
            for (byte b : result) {
                // b & 0xFF makes the byte unsigned, and single-digit results get a leading 0, e.g.
                // 0x0A becomes "0a", so the 16 digest bytes always give 32 characters.
                String stmp = Integer.toHexString(b & 0xFF);
                hs.append(stmp.length() == 1 ? "0" : "").append(stmp);
            }
            return hs.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on Java platforms, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
