/*
 * Returns the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex characters, and rethrows
 * any failure as an unchecked exception.
 */
package com.renvedex.student.utils;

import java.security.MessageDigest;

/**
 * Class Name: MD5Util
 * MD5 摘要（小写十六进制）
 *
 * @PackAge: com.renvedex.student.utils
 */
public class MD5Util {

	public static String MD5Encode(String origin) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(origin.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff prints a negative byte such as -1 as ff instead of a
				// sign-extended value.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
