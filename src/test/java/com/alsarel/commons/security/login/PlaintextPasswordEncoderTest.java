/*
 * Checks that compare accepts the password the encoder produced and rejects one that differs only
 * in letter case.
 */
package com.alsarel.commons.security.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlaintextPasswordEncoderTest {

	@Test
	public void comparesEncodedPassword() {
		PasswordEncoder encoder = new PlaintextPasswordEncoder();
		String encoded = encoder.encode("secret".toCharArray());
		assertTrue(encoder.compare(encoded, "secret".toCharArray()));
		assertFalse(encoder.compare(encoded, "secreT".toCharArray()));
	}
}
