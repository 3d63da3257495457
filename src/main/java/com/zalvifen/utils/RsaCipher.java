package com.zalvifen.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA (PKCS#1 v1.5) with the app's public key, given as the Base64 of its X.509 form. Text longer
 * than one block is handled block by block. Returns null when the key or the data can't be used.
 */
public class RsaCipher {

	/** Encrypts the UTF-8 text and returns it as Base64. */
	public static String encrypt(String publicKey, String data) {
		try {
			RSAPublicKey key = readKey(publicKey);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] plain = data.getBytes("UTF-8");
			byte[] out = runBlocks(cipher, plain, key.getModulus().bitLength() / 8 - 11);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Decrypts Base64 text the server encrypted with its private key. */
	public static String decrypt(String publicKey, String data) {
		try {
			RSAPublicKey key = readKey(publicKey);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] out = runBlocks(cipher, Base64.decode(data, Base64.DEFAULT), key.getModulus().bitLength() / 8);
			return new String(out, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static RSAPublicKey readKey(String publicKey) throws Exception {
		byte[] encoded = Base64.decode(publicKey, Base64.DEFAULT);
		return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
	}

	private static byte[] runBlocks(Cipher cipher, byte[] input, int blockSize) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < input.length; offset += blockSize) {
			out.write(cipher.doFinal(input, offset, Math.min(blockSize, input.length - offset)));
		}
		return out.toByteArray();
	}
}
