/*
 * Turns a license key, given directly or read from a file, into a License and checks it against
 * this machine, returning it only if every check passes. It decodes through a PrivacyGuard, then
 * checks through a LicenseNotary; both are created lazily once and reused.
 */
package com.alsarel.commons.license;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LicenseManager {
	
	private LicenseNotary notary;
	private PrivacyGuard guard;
	
	public LicenseManager() {
		super();
	}
	
	public License verify(File file, int count, String subject) 
	throws LicenseException {
		try {
			// Any failure is wrapped in a new LicenseException, including I/O errors and
			// LicenseExceptions from the string overload.
			return verify(loadLicenseKey(file), count, subject);
		} catch (Exception e) {
			throw new LicenseException(e);
		}
	}
	
	public License verify(String licenseKey, int count, String subject)
	throws LicenseException {
		License license = getPrivacyGuard().key2license(licenseKey);
		getLicenseNotary().verify(license, count, subject);
		return license;
	}
	
	private static String loadLicenseKey(File file)
	throws IOException {
		// Reads at most 1 MiB. Surrounding whitespace is trimmed so trailing newlines do not reach
		// the hex parser.
		int length = Math.min((int)file.length(), 1024*1024);
		InputStream is = new FileInputStream(file);
		byte[] buffer = new byte[length];
		
		try {
			is.read(buffer);
			return new String(buffer, 0, buffer.length).trim();
		} finally {
			try { is.close(); } catch (IOException ign) { }
		}
	}
	
	/**
	 * Synchronized so concurrent callers share a single lazily built instance.
	 */
	private synchronized LicenseNotary getLicenseNotary() {
		if(notary == null) {
			notary = new LicenseNotary();
		}
		return notary;
	}
	
	private synchronized PrivacyGuard getPrivacyGuard() {
		if(guard == null) {
			guard = new PrivacyGuard();
		}
		return guard;
	}
}
