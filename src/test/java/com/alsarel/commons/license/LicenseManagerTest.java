/*
 * Checks that LicenseManager refuses a license given as key text or as a key file, by matching
 * part of the exception message. assertRefused calls the File or String overload of verify
 * depending on the argument type, always asks for count 1 of "Security", and fails if no
 * LicenseException is thrown.
 */
package com.alsarel.commons.license;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenseManagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private LicenseManager manager = new LicenseManager();

	private void assertRefused(Object key, String reason) {
		try {
			if(key instanceof File) {
				manager.verify((File)key, 1, "Security");
			} else {
				manager.verify((String)key, 1, "Security");
			}
			fail("accepted: " + key);
		} catch(LicenseException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(reason));
		}
	}

	@Test
	public void refusesKeyTextThatIsNotAKey() {
		assertRefused("not a key", "Invalid license format");
		assertRefused("", "Invalid license format");
		// Text that is valid hex but does not decrypt is expected to yield the cipher-setup
		// message rather than a format error. This covers both 16 bytes with bad padding and 5
		// bytes that are not a whole block.
		assertRefused("00112233445566778899AABBCCDDEEFF", "JCE setpup error");
		assertRefused("0011223344", "JCE setpup error");
	}

	@Test
	public void refusesKeyFileThatIsMissingOrMalformed() throws Exception {
		// A missing file is expected to be reported with the wrapped exception's class name in the
		// message.
		assertRefused(new File(folder.getRoot(), "missing.key"), "FileNotFoundException");
		File file = folder.newFile("license.key");
		// The surrounding spaces and newline are deliberate. The expected message quotes the text
		// without them, so the file content must be trimmed before it is parsed.
		Files.write(file.toPath(), "  zz-not-hex \n".getBytes());
		assertRefused(file, "Invalid license format: not a hex string: zz-not-hex");
	}
}
