/*
 * Checked exception for license failures, built from either a message or a wrapped cause.
 */
package com.alsarel.commons.license;

public class LicenseException
extends Exception {

	private static final long serialVersionUID = 4309751622365815370L;

	public LicenseException(String message) {
		super(message);
	}

	public LicenseException(Throwable cause) {
		super(cause);
	}
}
