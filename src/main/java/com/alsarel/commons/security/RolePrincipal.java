/*
 * Marks a principal as a role, passing its name unchanged to BasicPrincipal.
 */
package com.alsarel.commons.security;

public class RolePrincipal
extends BasicPrincipal {

	public RolePrincipal(String name) {
		super(name);
	}
}
