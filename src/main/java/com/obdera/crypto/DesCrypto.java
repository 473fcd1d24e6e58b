/*
 * Decrypts a hex-encoded DES/CBC ciphertext without padding into a string, using a fixed IV and
 * the first 8 bytes of the password as the key. No padding is removed, so the result keeps any
 * filler bytes the sender added, and the decoded input must be a multiple of 8 bytes.
 */
package com.obdera.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DesCrypto {
	/**
	 * Fixed 8-byte IV shared by every call; it must match the IV the data was encrypted with.
	 */
	private static byte[] iv = { 0x66, 0x59, 0x66, 0x68, 0x48, 0x65, 0x44,
			0x6D };

	public static String decryptDes(String encryptHex, String password)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		byte[] bs = HexUtils.hexToBytes(encryptHex);
		IvParameterSpec ips = new IvParameterSpec(iv);
		// Only bytes 0 to 7 of the password are used; a password shorter than 8 bytes makes
		// SecretKeySpec throw.
		SecretKeySpec key = new SecretKeySpec(password.getBytes(), 0, 8, "DES");
		Cipher decryptCipher = Cipher.getInstance("DES/CBC/NoPadding");
		decryptCipher.init(Cipher.DECRYPT_MODE, key, ips);
		byte[] enc = decryptCipher.doFinal(bs);
		// Decoded with the platform default charset.
		String deStr = new String(enc);
		return deStr;
	}
}
