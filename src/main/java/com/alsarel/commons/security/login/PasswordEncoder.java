/*
 * Encodes password characters to a stored string and checks characters against it.
 */
package com.alsarel.commons.security.login;

public interface PasswordEncoder {

	String encode(char[] chars);
	boolean compare(String encoded, char[] chars);
}
