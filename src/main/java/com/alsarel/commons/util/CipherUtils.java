/*
 * Decrypts a byte array with AES in ECB mode with PKCS5 padding, using a fixed key held in the
 * class. No encrypt method is offered.
 */
package com.alsarel.commons.util;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
	private static final byte[] KEY = new byte[]{
		0x4F, 0x47, (byte)0xA3, 0x4F, (byte)0xCC, 0x43, 0x4A, (byte)0xBF,
		0x22, (byte)0x89, 0x43, 0x48, (byte)0xF2, 0x5F, (byte)0xE2, 0x27 };

	private CipherUtils() {
		super();
	}

	public static byte[] decrypt(byte[] data)
	throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// ECB needs no IV, so init takes only the key. doFinal throws a GeneralSecurityException
		// subclass when the input is not whole 16-byte blocks or the last block's padding is
		// invalid.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
		return cipher.doFinal(data);
	}
}
