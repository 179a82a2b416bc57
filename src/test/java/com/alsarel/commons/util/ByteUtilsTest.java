/*
 * Checks ByteUtils hex parsing and its rejections, big-endian reads from an offset, and formatting
 * of bytes whose signed value is negative.
 */
package com.alsarel.commons.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ByteUtilsTest {

	@Test
	public void parsesHexWithOrWithoutDashesInEitherCase() {
		byte[] expected = new byte[]{0x00, 0x7F, (byte)0xE0, (byte)0xab};
		assertArrayEquals(expected, ByteUtils.parseHexString("00-7f-E0-AB"));
		assertArrayEquals(expected, ByteUtils.parseHexString("007Fe0ab"));
	}

	@Test
	public void rejectsMalformedHex() {
		// Each of these must throw IllegalArgumentException: empty text, a non-hex character and
		// an odd length.
		for(String text : new String[]{"", "0G", "123"}) {
			try {
				ByteUtils.parseHexString(text);
				fail("parsed: " + text);
			} catch(IllegalArgumentException expected) { }
		}
	}

	@Test
	public void readsBigEndianAtOffset() {
		// The 0xFF at index 0 must be skipped by the offset. The final 0x88 checks that a set high
		// bit in the last byte read is kept.
		byte[] data = new byte[]{(byte)0xFF, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, (byte)0x88};
		assertEquals(0x0102, ByteUtils.toShort(data, 1));
		assertEquals(0x01020304, ByteUtils.toInt(data, 1));
		assertEquals(0x0102030405060788L, ByteUtils.toLong(data, 1));
	}

	@Test
	public void formatsBytesOver127() {
		// 0xAB, 0xFF and 192 are negative as Java bytes, so they must come out as AB, FF and 192
		// rather than as signed values.
		assertEquals("00-AB-FF-10", ByteUtils.getMacString(new byte[]{0x00, (byte)0xAB, (byte)0xFF, 0x10}));
		assertEquals("192.168.0.1", ByteUtils.getIPAddressString(new byte[]{(byte)192, (byte)168, 0, 1}));
	}
}
