/*
 * Encrypts and decrypts strings with AES in CBC mode under a 16-byte key cut from the SHA-256
 * digest of a passphrase. encrypt puts a fresh random IV in front of the ciphertext and
 * Base64-encodes the whole. decrypt splits that same layout back apart, so both methods depend on
 * IV_LENGTH and on secretKey.
 */
package com.hb.weex.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密（本地保存的密码）：密钥取自 key 的 SHA-256 前 16 字节，
 * 密文 = Base64(随机 IV + AES/CBC/PKCS5Padding 密文)。空串加解密均为空串。
 */
public class AESCryptUtil {

	private static final int IV_LENGTH = 16;

	public static String encrypt(String key, String text) throws Exception {
		if (text.length() == 0) {
			return "";
		}
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
		// PKCS5 padding rounds up to whole 16-byte blocks, so a 5-byte text gives 16 ciphertext
		// bytes and a 32-byte output before Base64.
		byte[] out = new byte[IV_LENGTH + encrypted.length];
		System.arraycopy(iv, 0, out, 0, IV_LENGTH);
		System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String decrypt(String key, String text) throws Exception {
		if (text.length() == 0) {
			return "";
		}
		byte[] in = Base64.decode(text, Base64.NO_WRAP);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The first 16 decoded bytes are the IV and the rest is the ciphertext; input shorter than
		// 16 bytes fails when the IV is built.
		cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(in, 0, IV_LENGTH));
		return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), "UTF-8");
	}

	private static SecretKeySpec secretKey(String key) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		byte[] aesKey = new byte[16];
		System.arraycopy(digest, 0, aesKey, 0, aesKey.length);
		return new SecretKeySpec(aesKey, "AES");
	}
}
