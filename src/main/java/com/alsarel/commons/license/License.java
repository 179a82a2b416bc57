/*
 * Holds the fields decoded from a license key: a 6-byte hardware address slot, a processor limit,
 * a count limit, an expiry time and a product subject. The slot holds an IPv4 address instead when
 * its first two bytes match IPADDRESS_PREFIX. Zero limits and a non-positive expiry mean
 * "unlimited" and "never", and toString renders them that way.
 */
package com.alsarel.commons.license;

import com.alsarel.commons.util.ByteUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class License
implements Serializable {

	private static final long serialVersionUID = -892602703481096739L;
	/**
	 * Marker in bytes 0 and 1 of hardwareAddress that means bytes 2 to 5 hold an IPv4 address
	 * rather than a MAC address.
	 */
	public static final byte[] IPADDRESS_PREFIX = new byte[]{'#','#'};
	private byte[] hardwareAddress = new byte[6];
	private short availableProcessors;
	private int countLimit;
	private long expireDate;
	private String subject;
	
	private License() {
		super();
	}
	
	// layout: 6-byte address, short cores, int count, long expiry, then subject text
	protected static License createLicense(byte[] data) {
		License license = new License();
		System.arraycopy(data, 0, license.hardwareAddress, 0, 6);
		license.availableProcessors = ByteUtils.toShort(data, 6);
		license.countLimit = ByteUtils.toInt(data, 8);
		license.expireDate = ByteUtils.toLong(data, 12);
		license.subject = new String(data, 20, data.length - 20);
		return license;
	}

	public byte[] getHardwareAddress() {
		return hardwareAddress;
	}
	
	public boolean containsIPAddress()
	{
		if(hardwareAddress[0] == IPADDRESS_PREFIX[0] &&
				hardwareAddress[1] == IPADDRESS_PREFIX[1]) {
			return true;
		}
		
		return false;
	}
	
	public byte[] getIPAddress()
	{
		byte[] IPAddress = new byte[4];
		// Takes bytes 2 to 5 of the address slot, which skips the two marker bytes; this is only
		// meaningful when containsIPAddress is true.
		System.arraycopy(hardwareAddress, 2, IPAddress, 0, 4);
		return IPAddress;
	}

	public short getAvailableProcessors() {
		return availableProcessors;
	}

	public int getCountLimit() {
		return countLimit;
	}

	public Date getExpireDate() {
		// Zero or a negative stored value means no expiry, which is reported as null and treated
		// as "never" by toString and the notary.
		return expireDate > 0 ? new Date(expireDate) : null;
	}

	public String getSubject() {
		return subject;
	}

	@Override
	public String toString() {
		short processors = getAvailableProcessors();
		int countLimit = getCountLimit();
		Date expireDate = getExpireDate();
		return
				( containsIPAddress() ? 
					"IPv4 Address......: " + ByteUtils.getIPAddressString(getIPAddress()) :
					"MAC Address.......: " + ByteUtils.getMacString(hardwareAddress) ) +
			"\nNumber of cores...: " + (processors > 0 ? processors : "Unlimited") +
			"\nCount limit.......: " + (countLimit > 0 ? countLimit : "Unlimited") +
			"\nExpire on.........: " + (expireDate != null ? new SimpleDateFormat("yyyy.MM.dd").format(expireDate) : "Never") +
			"\nProduct key.......: " + subject;
	}
}
