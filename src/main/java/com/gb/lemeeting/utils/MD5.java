package com.gb.lemeeting.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	/**
	 * MD5 of the UTF-8 bytes as 32 lower-case hex digits; "" gives
	 * d41d8cd98f00b204e9800998ecf8427e.
	 */
	public static String MD5Encode(String origin) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// Every Java runtime has MD5.
			throw new IllegalStateException(e);
		}
		byte[] digest = md.digest(origin.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder(digest.length * 2);
		for (byte b : digest) {
			// High nibble first. The mask drops the sign bits that >> copies from a negative byte,
			// so 0xA5 gives 'a' then '5'.
			sb.append(HEX_DIGITS[(b >> 4) & 0x0f]);
			sb.append(HEX_DIGITS[b & 0x0f]);
		}
		return sb.toString();
	}
}
