/*
 * Checks that a role added to a Subject's principal set is found by a new instance with the same
 * name but not by one with another name. This depends on RolePrincipal's equals and hashCode.
 */
package com.alsarel.commons.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.security.auth.Subject;

import org.junit.Test;

public class RolePrincipalTest {

	@Test
	public void subjectFindsRoleByName() {
		Subject subject = new Subject();
		subject.getPrincipals().add(new RolePrincipal("admin"));
		assertTrue(subject.getPrincipals().contains(new RolePrincipal("admin")));
		assertFalse(subject.getPrincipals().contains(new RolePrincipal("user")));
	}
}
