/*
 * Builds License objects from raw bytes for this and other tests, and checks how toString
 * describes addresses and limits. The helper writes fields in the order and sizes that
 * createLicense reads, so any change to that layout must be mirrored here.
 */
package com.alsarel.commons.license;

import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;

import org.junit.Test;

public class LicenseTest {

	// the layout of License.createLicense: 6-byte address, short cores, int count, long expiry, subject
	static License license(byte[] address, int cores, int count, long expiry, String subject) {
		byte[] name = subject.getBytes();
		// The fixed fields take 20 bytes (6 address, 2 cores, 4 count, 8 expiry), followed by the
		// subject in the platform default charset. The address must be exactly 6 bytes for the
		// later fields to line up.
		ByteBuffer data = ByteBuffer.allocate(20 + name.length);
		data.put(address).putShort((short)cores).putInt(count).putLong(expiry).put(name);
		return License.createLicense(data.array());
	}

	@Test
	public void describesLicenceWithoutLimits() {
		// Zeros for cores, count and expiry are expected to print as Unlimited and Never.
		String text = license(new byte[]{0x02, (byte)0xFC, 0, 0, 0, 1}, 0, 0, 0, "Security").toString();
		assertTrue(text, text.startsWith("MAC Address.......: 02-FC-00-00-00-01\n"));
		assertTrue(text, text.contains("Number of cores...: Unlimited\nCount limit.......: Unlimited\n"));
		assertTrue(text, text.endsWith("Expire on.........: Never\nProduct key.......: Security"));
	}

	@Test
	public void describesIPv4Licence() {
		// Two leading '#' bytes switch the description from MAC to IPv4, printing the last four
		// bytes in dotted decimal.
		String text = license(new byte[]{'#', '#', (byte)192, 0, 2, 1}, 2, 5, 0, "Security").toString();
		assertTrue(text, text.startsWith("IPv4 Address......: 192.0.2.1\n"));
		assertTrue(text, text.contains("Number of cores...: 2\nCount limit.......: 5\n"));
	}
}
