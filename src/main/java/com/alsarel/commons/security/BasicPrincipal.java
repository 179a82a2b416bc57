/*
 * A principal identified only by its name and serializable. Equality and hashing use that name, so
 * separate instances with the same name match in sets.
 */
package com.alsarel.commons.security;

import java.io.Serializable;
import java.security.Principal;

public class BasicPrincipal
implements Principal, Serializable {

	private static final long serialVersionUID = -5120364378904561823L;
	private String name;

	public BasicPrincipal(String name) {
		super();
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object obj) {
		// The classes must match exactly rather than by instanceof, so a subclass instance never
		// equals a base instance with the same name, and equals stays symmetric.
		if(obj == null || obj.getClass() != getClass()) {
			return false;
		}
		String other = ((BasicPrincipal)obj).name;
		return name == null ? other == null : name.equals(other);
	}

	@Override
	public int hashCode() {
		// A null name hashes to 0, which stays consistent with equals treating two null names as
		// equal.
		return name == null ? 0 : name.hashCode();
	}
}
