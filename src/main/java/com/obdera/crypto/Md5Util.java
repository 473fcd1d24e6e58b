/*
 * Two ways to get the lowercase 32-digit hex MD5 of a string. md5Utf8Hex hashes the UTF-8 bytes
 * and md5Hex the platform-default bytes, so they can differ for non-ASCII text. Both return null
 * instead of throwing, e.g. for null input.
 */
package com.obdera.crypto;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
	public static String md5Utf8Hex(String content) {
		StringBuffer sb = new StringBuffer();
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(content.getBytes("UTF-8"));
			byte[] bs = digest.digest();
			for (byte b : bs) {
				// Bytes below 0x10 give a single hex digit and get a leading zero, e.g. 0x05
				// becomes "05", keeping the result at 32 digits.
				if (Integer.toHexString(0xFF & b).length() == 1) {
					sb.append("0").append(Integer.toHexString(0xFF & b));
				} else {
					sb.append(Integer.toHexString(0xFF & b));
				}
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String md5Hex(String text) {
		try {
			MessageDigest instance = MessageDigest.getInstance("MD5");
			instance.update(text.getBytes());
			byte[] digest = instance.digest();

			StringBuffer md5 = new StringBuffer("");
			int i;
			for (int offset = 0, len = digest.length; offset < len; offset++) {
				i = digest[offset];
				// Adding 256 maps a negative byte into 0..255, e.g. -1 becomes 255, printed as
				// "ff".
				if (i < 0) {
					i += 256;
				}
				if (i < 16) {
					md5.append("0");
				}
				md5.append(Integer.toHexString(i));
			}

			return md5.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
