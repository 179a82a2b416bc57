/*
 * Static helpers that turn hex text into bytes, read big-endian numbers out of byte arrays, format
 * addresses as dashed hex or dotted decimal text, and compare arrays by content. Parsing and
 * formatting share the hex digit string: indexOf maps a character to its value, and charAt maps a
 * nibble back to a character.
 */
package com.alsarel.commons.util;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public class ByteUtils {

	private static final String HEX_DIGITS = "0123456789ABCDEF";

	private ByteUtils() {
		super();
	}

	// two hex digits a byte, in either case, with or without '-' between the bytes
	public static byte[] parseHexString(String text) {
		// Dashes are dropped and case is folded first, so "e0-AB" and "E0AB" parse alike. Text
		// made only of dashes becomes empty and is rejected.
		String hex = text.replace("-", "").toUpperCase();
		if(hex.length() == 0 || hex.length() % 2 != 0) {
			throw new IllegalArgumentException("not a hex string: " + text);
		}
		byte[] data = new byte[hex.length() / 2];
		for(int i = 0; i < data.length; i++) {
			// indexOf gives the digit value, or -1 for any non-hex character. For example, '7' and
			// 'F' give 7 and 15, which are combined below into 0x7F.
			int high = HEX_DIGITS.indexOf(hex.charAt(2 * i));
			int low = HEX_DIGITS.indexOf(hex.charAt(2 * i + 1));
			if(high < 0 || low < 0) {
				throw new IllegalArgumentException("not a hex string: " + text);
			}
			data[i] = (byte)((high << 4) | low);
		}
		return data;
	}

	/**
	 * ByteBuffer reads big-endian by default. toShort, toInt and toLong need 2, 4 and 8 bytes from
	 * the offset, or IndexOutOfBoundsException is thrown.
	 */
	public static short toShort(byte[] data, int offset) {
		return ByteBuffer.wrap(data).getShort(offset);
	}

	public static int toInt(byte[] data, int offset) {
		return ByteBuffer.wrap(data).getInt(offset);
	}

	public static long toLong(byte[] data, int offset) {
		return ByteBuffer.wrap(data).getLong(offset);
	}

	public static String getMacString(byte[] address) {
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < address.length; i++) {
			if(i > 0) {
				sb.append('-');
			}
			// Shifting right sign-extends negative bytes, so the 0x0F mask is needed: 0xAB shifts
			// to 0xFFFFFFFA, which masks to 0xA.
			sb.append(HEX_DIGITS.charAt((address[i] >> 4) & 0x0F)).append(HEX_DIGITS.charAt(address[i] & 0x0F));
		}
		return sb.toString();
	}

	public static String getIPAddressString(byte[] address) {
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < address.length; i++) {
			if(i > 0) {
				sb.append('.');
			}
			// Masking yields 0 to 255, so (byte)192, which is stored as -64, prints as 192.
			sb.append(address[i] & 0xFF);
		}
		return sb.toString();
	}

	public static boolean isEquals(byte[] a, byte[] b) {
		return Arrays.equals(a, b);
	}

	/**
	 * Arrays are compared here by content, because List.contains would use the arrays' own equals,
	 * which is identity.
	 */
	public static boolean contains(List<byte[]> list, byte[] data) {
		for(byte[] item : list) {
			if(isEquals(item, data)) {
				return true;
			}
		}
		return false;
	}
}
