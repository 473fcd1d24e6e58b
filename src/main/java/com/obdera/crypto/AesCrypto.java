/*
 * Encrypts and decrypts data with AES-128 keys derived from a seed string, here device ids, for
 * the first 1024 bytes of video files. Every method derives its key the same way: SHA1PRNG seeded
 * with the string's bytes drives a 128-bit KeyGenerator. Decryption therefore only works from the
 * same seed string that was used to encrypt. encryptStream encrypts a downloaded header into a
 * file, and encryptBytesToFile re-encrypts a given header. decryptFile tries two ids in turn and
 * writes the plain header into the caller's RandomAccessFile. encryptFile turns a DES-protected
 * hex import into an AES file, and encrypt/decrypt handle strings as uppercase hex.
 */
package com.obdera.crypto;

import com.obdera.b.database.FileLogger;
import com.obdera.util.XmlUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class AesCrypto {

	/**
	 * * 生成密钥
	 * 
	 * @param seed
	 * 
	 * @return byte[] 返回生成的密钥
	 * 
	 * @throws NoSuchAlgorithmException
	 */

	private static byte[] deriveKey(byte[] seed)
			throws NoSuchAlgorithmException {
		// The key comes from the seeded generator rather than from the seed bytes directly, so the
		// seed may be any length.
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
		sr.setSeed(seed);
		kgen.init(128, sr);

		SecretKey skey = kgen.generateKey();
		byte[] raw = skey.getEncoded();
		return raw;
	}

	/***************************************************************************
	 * * 加密
	 * 
	 * @param seed
	 * 
	 * @return String 加密后的16进制字符串
	 * 
	 * @throws NoSuchPaddingException
	 * 
	 * @throws IllegalBlockSizeException
	 * 
	 * @throws BadPaddingException
	 * 
	 * @throws NoSuchAlgorithmException
	 * 
	 * @throws InvalidKeyException
	 */

	public static String encrypt(String seed, String plain)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		byte[] raw = deriveKey(seed.getBytes());
		byte[] clear = plain.getBytes();

		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

		// Every method asks for the same "AES" transformation name, so what one method encrypts
		// another can decrypt.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(clear);
		return toHex(encrypted);
	}

	/**
	 * 将导入的数据解密后重新加密到文件
	 */
	public static boolean encryptFile(File cryptoFile, File outFile,
			String seedImport, String fromDevId) {
		boolean isOk = true;
		FileLogger.writeLog("start encrypting video with importing");
		try {
			// 先解密，再将16进制字符转为字节
			String hexStr = DesCrypto.decryptDes(
					XmlUtils.readText((new FileInputStream(cryptoFile))),
					seedImport);
			// The import is hex at two levels: the outer hex is the DES ciphertext, and the DES
			// result is itself hex, decoded here into the payload bytes.
			byte[] bs = HexUtils.hexToBytes(hexStr);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			baos.write(bs, 0, bs.length);
			byte[] result = baos.toByteArray();
			outFile.createNewFile();
			baos = new ByteArrayOutputStream();
			RandomAccessFile raf = new RandomAccessFile(outFile, "rwd");
			KeyGenerator kgen = KeyGenerator.getInstance("AES");
			SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
			// Uses the same key derivation as decryptBytes, so decryptFile can later open the
			// output with this id.
			sr.setSeed(fromDevId.getBytes());
			kgen.init(128, sr);
			SecretKey skey = kgen.generateKey();
			byte[] raw = skey.getEncoded();
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			byte[] encrypted = cipher.doFinal(result);
			// Written from offset 0 of the file created above; in "rwd" mode each write is synced
			// to the storage device.
			raf.seek(0);
			raf.write(encrypted);
			raf.close();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
			FileLogger.writeLog(e.toString());
			isOk = false;
		}
		return isOk;
	}

	/**
	 * Reads the whole encrypted file and decrypts it with froDevId, then with deviceId if that
	 * fails, writing the plain bytes at offset 0 of raf. A try counts only when it yields exactly
	 * 1024 bytes, the header size encryptStream stores. A null deviceId skips the second try. raf
	 * is closed here only on success. The method returns false when the file cannot be read or
	 * neither key gives 1024 bytes.
	 */
	public static boolean decryptFile(File cramFile, RandomAccessFile raf,
			String deviceId, String froDevId) {
		boolean isOk = true;
		FileLogger.writeLog("start decrypting");
		FileInputStream fis;
		int enLen = 0;
		int deLen = 0;
		byte[] bs;
		byte[] bs2;
		try {
			fis = new FileInputStream(cramFile);
			enLen = fis.available();
			bs = new byte[enLen];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int rc = fis.read(bs);
			baos.write(bs, 0, rc);
			bs2 = baos.toByteArray();
		} catch (FileNotFoundException e) {
			isOk = false;
			e.printStackTrace();
			FileLogger.writeLog(e.toString());
			return false;
		} catch (IOException e) {
			isOk = false;
			e.printStackTrace();
			FileLogger.writeLog(e.toString());
			return false;
		}
		byte[] bs3 = null;

		// 先尝试froDevId
		FileLogger.writeLog("key is android_id");
		bs3 = decryptBytes(bs2, froDevId);
		if (bs3 != null) {
			deLen = bs3.length;
			if (deLen == 1024) {
				isOk = true;
			} else {
				isOk = false;
			}
		} else {
			isOk = false;
		}
		// 尝试devId
		if (deviceId != null) {
			if (!isOk) {
				FileLogger.writeLog("key is device_id");
				bs3 = decryptBytes(bs2, deviceId);
				if (bs3 != null) {
					deLen = bs3.length;
					if (deLen == 1024) {
						isOk = true;
					}
				}
			}
		}
		FileLogger.writeLog("decrypt complete: isOk=" + isOk + ",delen="
				+ deLen + ",enLen=" + enLen);
		if (isOk) {
			try {
				// When isOk is true here, deLen is always 1024.
				if (deLen == 1024) {
					raf.seek(0);
					raf.write(bs3);
				}
				raf.close();
				fis.close();
			} catch (Exception e) {
				isOk = false;
				e.printStackTrace();
				FileLogger.writeLog(e.toString());
			}
		}
		return isOk;
	}

	/**
	 * Returns the decrypted bytes, or null on any failure such as a wrong key; decryptFile treats
	 * null as a failed try.
	 */
	public static byte[] decryptBytes(byte[] bs2, String froDevId) {
		byte[] result = null;
		FileLogger.writeLog("start decrypting File");
		try {
			// 解密流
			KeyGenerator kgen = KeyGenerator.getInstance("AES");
			SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
			sr.setSeed(froDevId.getBytes());
			kgen.init(128, sr);
			SecretKey skey = kgen.generateKey();
			byte[] raw = skey.getEncoded();
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);

			// 返回值
			result = cipher.doFinal(bs2);
		} catch (Exception e) {
			e.printStackTrace();
			FileLogger.writeLog(e.toString());
		}
		return result;
	}

	/**
	 * 加密到文件
	 */
	public static boolean encryptStream(InputStream inputStream, File rndFile,
			String devID) {
		// Stores only the encrypted first up-to-1024 bytes of the stream in rndFile and leaves the
		// rest of the stream unread for the caller. Reads continue until 1024 bytes arrive or a
		// read returns 0 or less; for example, reads of 600 and 424 fill the buffer in two passes.
		// An empty stream still returns true and leaves rndFile created but empty.
		boolean isOk = true;
		FileLogger.writeLog("start encrypting video with downloading");
		try {
			rndFile.createNewFile();

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			RandomAccessFile raf = new RandomAccessFile(rndFile, "rwd");
			// 读取流的前1024字节(网络流一次可能读不满)
			int size = 1024;
			byte[] bs = new byte[size];
			int txSize = 0;
			int len;
			while (txSize < size && (len = inputStream.read(bs, txSize, size - txSize)) > 0) {
				txSize += len;
			}
			if (txSize > 0) {
				baos.write(bs, 0, txSize);
				byte[] result = baos.toByteArray();

				KeyGenerator kgen = KeyGenerator.getInstance("AES");
				SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
				sr.setSeed(devID.getBytes());
				kgen.init(128, sr);
				SecretKey skey = kgen.generateKey();
				byte[] raw = skey.getEncoded();
				SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
				Cipher cipher = Cipher.getInstance("AES");
				cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

				// 加密读取的数据
				byte[] encrypted = cipher.doFinal(result);

				// 写到加密文件
				raf.seek(0);
				raf.write(encrypted);
				raf.close();
				baos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			FileLogger.writeLog(e.toString());
			isOk = false;
		}
		return isOk;
	}

	/**
	 * 重新加密到文件
	 */
	public static boolean encryptBytesToFile(byte[] deResult, File randomFile,
			String froDevId) {
		// Encrypts deResult with the key from froDevId and writes it from offset 0, overwriting
		// the start of randomFile without truncating any longer existing content.
		boolean isOk = true;
		FileLogger.writeLog("start encrypting video with reseting");
		try {
			randomFile.createNewFile();
			RandomAccessFile raf = new RandomAccessFile(randomFile, "rwd");
			KeyGenerator kgen = KeyGenerator.getInstance("AES");
			SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
			sr.setSeed(froDevId.getBytes());
			kgen.init(128, sr);
			SecretKey skey = kgen.generateKey();
			byte[] raw = skey.getEncoded();
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			byte[] encrypted = cipher.doFinal(deResult);
			raf.seek(0);
			raf.write(encrypted);
			raf.close();
		} catch (Exception e) {
			isOk = false;
			e.printStackTrace();
			FileLogger.writeLog(e.toString());
		}
		return isOk;

	}

	/***************************************************************************
	 * toHex * @param byte[] 待转换的字节 *
	 * 
	 * @return String 大写16进制字符串
	 */
	private static String toHex(byte[] buf) {
		// Null gives an empty string; otherwise each byte gives two uppercase hex digits, e.g.
		// {0x0A,(byte)0xFF} gives "0AFF".
		if (buf == null)
			return "";
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHex(result, buf[i]);
		}
		return result.toString();
	}

	private static void appendHex(StringBuffer sb, byte b) {
		String HEX = "0123456789ABCDEF";
		// The mask after the shift drops sign bits: (byte)0xFF >> 4 is -1, and -1 & 0x0f is 15,
		// which gives 'F'.
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}

	/**
	 * * 解密
	 * 
	 * @param seed
	 * 
	 * 加密解密用的密钥 * @param encrypted 加密后的16进制字符串 *
	 * 
	 * @return String 返回解密后的字符串
	 * 
	 * @throws NoSuchPaddingException
	 * 
	 * @throws IllegalBlockSizeException
	 * 
	 * @throws BadPaddingException
	 * 
	 * @throws NoSuchAlgorithmException
	 * 
	 * @throws InvalidKeyException
	 */

	public static String decrypt(String seed, String encrypted)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {

		// Inverse of encrypt: the hex is parsed two characters at a time, e.g. "0AFF" gives
		// {10,-1}, since byteValue wraps 255 to -1. The bytes are then decrypted with the key from
		// the same seed. An odd trailing character is ignored because the length is halved with
		// integer division.
		byte[] rawKey = deriveKey(seed.getBytes());

		byte[] enc = new byte[encrypted.length() / 2];

		for (int i = 0; i < enc.length; i++) {

			int beginIndex = i * 2; // 起始位置 0 2 4 6 ... enc.length*2-2
										// beginIndex=endIndex-2
			// 作用类似于C语言内置函数 long strtol( String str, NULL, 16)
			// 返回字符串的16进制整型值
			Integer value = Integer.valueOf(
					encrypted.substring(beginIndex, beginIndex + 2), 16);

			enc[i] = value.byteValue();
		}

		SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");

		Cipher cipher = Cipher.getInstance("AES");

		cipher.init(Cipher.DECRYPT_MODE, skeySpec);

		byte[] decrypted = cipher.doFinal(enc);

		return new String(decrypted);
	}

}
