/*
 * Decodes a license key string: the hex text is parsed to bytes, decrypted, and the plaintext is
 * laid out as a License.
 */
package com.alsarel.commons.license;

import com.alsarel.commons.util.ByteUtils;
import com.alsarel.commons.util.CipherUtils;

import java.security.GeneralSecurityException;

public class PrivacyGuard {
	
	public static String JCE_SETUP_ERROR = "It seems that the Java Cryptography Extension " +
		"(JCE) is not installed or corrupted - please (re)install!";

	protected PrivacyGuard() {
		super();
	}
	
	protected License key2license(String licenseKey)
	throws LicenseException {
		try {
			// A malformed hex string or an unusable decrypted payload surfaces as
			// IllegalArgumentException. Cipher failures surface as GeneralSecurityException and
			// get the JCE setup message.
			byte[] data = ByteUtils.parseHexString(licenseKey);
			data = CipherUtils.decrypt(data);
			return License.createLicense(data);
		} catch(IllegalArgumentException e) {
			throw new LicenseException("Invalid license format: " + e.getMessage());
		} catch (GeneralSecurityException e) {
			throw new LicenseException("JCE setpup error: " + e.getMessage());
		}
	}
}
