/*
 * Exercises LicenseNotary.verify against licenses built by LicenseTest.license and bound to the
 * running machine's first 6-byte hardware address. Each enforced limit is tested: address, count,
 * expiry, product and processor count. It also runs the notary's main and compares its output with
 * that of the hostid command.
 */
package com.alsarel.commons.license;

import static com.alsarel.commons.license.LicenseTest.license;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

import org.junit.Test;

public class LicenseNotaryTest {

	/**
	 * Set one day after class load, so expiry checks pass during the run.
	 */
	private static final long FUTURE = System.currentTimeMillis() + 86400000L;
	private LicenseNotary notary = new LicenseNotary();

	private byte[] machineAddress() throws LicenseException {
		for(byte[] address : notary.getHardwareAddresses()) {
			// Only 6-byte addresses fit the license layout, so longer or shorter ones are skipped.
			if(address.length == 6) {
				return address;
			}
		}
		throw new AssertionError("no 6-byte address on this machine");
	}

	private void assertRefused(License license, int count, String subject, String reason) {
		try {
			notary.verify(license, count, subject);
			fail("accepted: " + license);
		} catch(LicenseException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(reason));
		}
	}

	@Test
	public void acceptsLicenceForThisMachineWithinItsLimits() throws Exception {
		int cores = Runtime.getRuntime().availableProcessors();
		// A core count equal to the machine's and a count of 3 with 3 requested sit exactly at the
		// limits. Product "Security Pro" is expected to cover the subject "Security".
		notary.verify(license(machineAddress(), cores, 3, FUTURE, "Security Pro"), 3, "Security");
	}

	@Test
	public void refusesLicenceBeyondItsRules() throws Exception {
		byte[] mac = machineAddress();
		// Zero cores, count and expiry mean unlimited, so only the address rule can fail here.
		assertRefused(license(new byte[]{0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F}, 0, 0, 0, "Security"), 1, "Security",
				"not bind to this machines MAC address");
		// Two leading '#' bytes mark the last four bytes as an IPv4 address, 192.0.2.1.
		assertRefused(license(new byte[]{'#', '#', (byte)192, 0, 2, 1}, 0, 0, 0, "Security"), 1, "Security",
				"not bind to this machines IP address");
		assertRefused(license(mac, 0, 3, 0, "Security"), 4, "Security", "License count exceeded");
		// An expiry 1000 ms after the epoch lies in the past, whereas 0 would mean never.
		assertRefused(license(mac, 0, 0, 1000L, "Security"), 1, "Security", "expired");
		assertRefused(license(mac, 0, 0, FUTURE, "Security"), 1, "Other", "Invalid licensing product");
		int cores = Runtime.getRuntime().availableProcessors();
		// With one core, cores - 1 is 0, which means unlimited, so the case is skipped.
		if(cores > 1) {
			assertRefused(license(mac, cores - 1, 0, 0, "Security"), 1, "Security", "processor count exceeded");
		}
	}

	@Test
	public void mainListsTheAddressMadeFromHostid() throws Exception {
		Process hostid = new ProcessBuilder("/usr/bin/hostid").start();
		String id = new BufferedReader(new InputStreamReader(hostid.getInputStream())).readLine().trim();
		// For example, hostid output "007f0101" becomes "007F01010000" and then
		// "00-7F-01-01-00-00". The lookahead keeps a dash from following the last pair.
		String expected = (id + "0000").toUpperCase().replaceAll("(..)(?!$)", "$1-");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// main writes to System.out, so the stream is captured and then restored in finally even
		// if main throws.
		System.setOut(new PrintStream(out, true));
		try {
			LicenseNotary.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		assertTrue(out.toString(), out.toString().contains(expected + System.lineSeparator()));
	}
}
