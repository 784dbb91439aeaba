/*
 * Computes HMAC-SHA1 signatures of strings. The getSign overloads append "&" to the key,
 * optionally join appId, json and ext with "&", then Base64-encode the MAC and log it. getSign16
 * uses the key unchanged and returns a lowercase hex string instead.
 */
package com.bravitor.account.net;

import com.bravitor.account.util.YDLogger;
import com.sun.mail.util.BASE64EncoderStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils {

	private static final String HMAC_SHA1 = "HmacSHA1";

	private static final String UTF8 = "UTF-8";

	/**
	 * Returns null for a null or empty array; otherwise each byte becomes exactly two hex digits.
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			// Masking stops sign extension: byte -1 becomes 255, giving "ff" rather than
			// "ffffffff".
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			// Pads single digits, so 10 gives "0a", not "a".
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

	private static byte[] getHmacSHA1(String value, String key) {
		try {
			byte[] byteData = value.getBytes(UTF8);
			// Key "k" signs with "k&", unlike getSign16.
			String nkey = key + "&";
			byte[] keyBytes = nkey.getBytes(UTF8);
			SecretKeySpec signingKey = new SecretKeySpec(keyBytes, HMAC_SHA1);
			Mac mac = Mac.getInstance(HMAC_SHA1);
			mac.init(signingKey);
			return mac.doFinal(byteData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getSign(String value, String key) {
		byte[] bytes = getHmacSHA1(value, key);
		return getSign(bytes);
	}

	public static String getSign(String appId, String json, String ext, String key) {
		// appId "1", json "{}", ext "x" gives "1&{}&x".
		String value = appId + "&" + json + "&" + ext;
		byte[] bytes = getHmacSHA1(value, key);
		return getSign(bytes);
	}

	private static String getSign(byte[] bytes) {
		String sign = new String(BASE64EncoderStream.encode(bytes));
		YDLogger.self("sign:" + sign);
		return sign;
	}

	public static String getSign16(String value, String key) {
		String newValue = "";
		try {
			byte[] byteData = value.getBytes(UTF8);
			byte[] keyBytes = key.getBytes(UTF8);
			SecretKeySpec signingKey = new SecretKeySpec(keyBytes, HMAC_SHA1);
			Mac mac = Mac.getInstance(HMAC_SHA1);
			mac.init(signingKey);
			byte[] bytes = mac.doFinal(byteData);
			newValue = bytesToHexString(bytes);
			newValue = newValue.toLowerCase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stays "" if signing throws.
		return newValue;
	}
}
