/*
 * Stores passwords as their plain characters, so compare is an exact, case-sensitive string match.
 */
package com.alsarel.commons.security.login;

public class PlaintextPasswordEncoder
implements PasswordEncoder {

	@Override
	public String encode(char[] chars) {
		return new String(chars);
	}

	@Override
	public boolean compare(String encoded, char[] chars) {
		return encoded.equals(encode(chars));
	}
	
}
