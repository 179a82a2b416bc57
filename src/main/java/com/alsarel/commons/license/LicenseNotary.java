/*
 * Checks a decoded License against the running machine. It matches either the bound IPv4 address
 * or the bound hardware address, then processor count, usage count, expiry and product subject.
 * The first failing check throws a LicenseException and the later checks do not run. Hardware
 * addresses come from Java's network interfaces and also, off Windows, from hostid or lanscan
 * output when either tool exists.
 */
package com.alsarel.commons.license;

import com.alsarel.commons.util.ByteUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class LicenseNotary {
	
	/**
	 * Hardware addresses byte-equal to this constant are left out of the collected list.
	 */
	private static final byte[] TUNNEL_ADAPTER = ByteUtils.parseHexString("00-00-00-00-00-00-00-E0");

	protected LicenseNotary() {
		super();
	}
	
	/**
	 * Keeps non-loopback interface addresses that are non-null and not the excluded constant. A
	 * SocketException keeps what was gathered so far, and the tool output is then appended to that
	 * list.
	 */
	protected List<byte[]> getHardwareAddresses()
	throws LicenseException {
		List<byte[]> macList = new ArrayList<byte[]>();
		byte[] address = null;
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while(en.hasMoreElements()) {
				NetworkInterface ni = en.nextElement();
				address = ni.getHardwareAddress();
				if(! ni.isLoopback() && address != null && ! ByteUtils.isEquals(address, TUNNEL_ADAPTER)) {
					macList.add(address);
				}
			}
		} catch (SocketException ignore) { }
		getHardwareAddress(System.getProperty("os.name"), macList);
		
		return macList;
	}
	
	protected void verify(License license, int count, String subject)
	throws LicenseException {
		
		// A license carries either an IP binding or a hardware binding, never both, so exactly one
		// of these checks runs.
		if(license.containsIPAddress()) {
			verifyIPAddress(license.getIPAddress());
		}
		else {
			verifyHardwareAddress(license.getHardwareAddress());
		}
		
		verifyAvailableProcessors(license.getAvailableProcessors());
		verifyCountLimit(license.getCountLimit(), count);
		verifyExpiryDate(license.getExpireDate());
		verifySubject(license, subject);
	}
	
	private void verifyHardwareAddress(byte[] address)
	throws LicenseException {
		
		// The check succeeds on the first byte-wise match, and an empty address list always fails.
		List<byte[]> addressList = getHardwareAddresses();
		Iterator<byte[]> iterator = addressList.iterator();
		while(iterator.hasNext()) {
			if(ByteUtils.isEquals(iterator.next(), address)) {
				return;
			}
		}
		
		throw new LicenseException("Your license is not bind to this machines MAC address! " + ByteUtils.getMacString(address));
	}
	
	private void verifyIPAddress(byte[] IPAddress) throws LicenseException {
		List<byte[]> IPAddressList = getLocalIPAddresses();
		Iterator<byte[]> iterator = IPAddressList.iterator();
		while(iterator.hasNext()) {
			if(ByteUtils.isEquals(iterator.next(), IPAddress)) {
				return;
			}
		}
		
		throw new LicenseException("Your license is not bind to this machines IP address! " + ByteUtils.getIPAddressString(IPAddress));
	}
	
	/**
	 * Gathers only IPv4 addresses of non-loopback interfaces, in the 4-byte form that
	 * License.getIPAddress returns, so the two compare byte by byte.
	 */
	private List<byte[]> getLocalIPAddresses()
	{
		List<byte[]> IPAddressList = new ArrayList<byte[]>();
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while(en.hasMoreElements()) {
				NetworkInterface ni = en.nextElement();
				if(! ni.isLoopback()) {
					Enumeration<InetAddress> inetAddrs = ni.getInetAddresses();
					while(inetAddrs.hasMoreElements()) {
						InetAddress inetAddr = inetAddrs.nextElement();
						if(! inetAddr.isLoopbackAddress() && 
								inetAddr instanceof Inet4Address) {
							IPAddressList.add(inetAddr.getAddress());
						}
					}
				}
			}
		} catch (SocketException ignore) { }
	
		return IPAddressList;
	}
	
	private void getHardwareAddress(String osName, List<byte[]> macList)
	throws LicenseException {
		Process process = null;
		BufferedReader input = null;
		String address = null;
		try {
			// On Windows no process starts, so only the interface addresses gathered earlier
			// count.
			if(osName.startsWith("Windows")) {			
				// covered by java.net.NetworkInterface, skipped for Windows
			}
			else {
				// hostid is preferred, and lanscan runs only when hostid is absent.
				if(new File("/usr/bin/hostid").exists()) {
					process = Runtime.getRuntime().exec(new String[]{ "/usr/bin/hostid" }, null);
				}
				else if(new File("/usr/sbin/lanscan").exists()) {
					process = Runtime.getRuntime().exec(new String[]{ "/usr/sbin/lanscan" }, null);
				}
			}
			
			if(process != null) {
				input = new BufferedReader(new InputStreamReader(process.getInputStream()), 128);
				String line = input.readLine();
				while(line != null) {
					address = parse(line.trim());
					// All-zero results are skipped. A line that fails to parse as hex is ignored
					// so the remaining lines are still read.
					if(address != null && ! "000000000000".equals(address)) {
						try {
							byte[] mac = ByteUtils.parseHexString(address);
							// Skips addresses already found through the network interfaces.
							if(! ByteUtils.contains(macList, mac)) {
								macList.add(mac);
							}
						} catch(Exception ignore) {
							// can't parse mac address string
						}
					}
					
					line = input.readLine();
				}
			}
		} catch (IOException e) {
			// An I/O error while running or reading the tool aborts the whole lookup.
			throw new LicenseException(e);
		} finally {
			// Closes the streams and destroys the process even when reading failed.
			if(process != null) {
				if(input != null) {
					try { input.close(); } catch(Exception ign) { }
				}
				
				try { process.getErrorStream().close(); } catch(Exception ign) { }
				try { process.getOutputStream().close(); } catch(Exception ign) { }
				process.destroy();
			}
		}		
	}

	/**
	 * An 8-character line is treated as hostid output and padded to 12 hex digits, so "a1b2c3d4"
	 * becomes "a1b2c3d40000".
	 */
	private static String parse(String line) {
		if(line != null && line.length() == 8) {
			// hostid output
			return new StringBuilder(line).append("0000").toString();
		}
		
		// Takes the text between "0x" and the next space. For example, "lan0 0x00306E0A1B2C up"
		// yields "00306E0A1B2C"; with no following space the result is null.
		int index = line.indexOf("0x");
		if(index != -1) {
			// lanscan output
			int index2 = line.indexOf(' ', index);
			if(index2 != -1) {
				return line.substring(index + 2, index2);
			}
		}
		
		return null;
	}
	
	private void verifyAvailableProcessors(short availableProcessors)
	throws LicenseException {
		// A license value of 4 on an 8-core machine fails with "(8/4)". A non-positive value means
		// unlimited.
		if(availableProcessors > 0) {
			int processors = Runtime.getRuntime().availableProcessors();
			if(availableProcessors < processors) {
				throw new LicenseException("License processor count exceeded(" + processors + "/" + availableProcessors + ")!");
			}
		}
	}
	
	private void verifyExpiryDate(Date expireDate)
	throws LicenseException {
		// Passes until the current time is strictly after the expiry, and a null expiry never
		// expires.
		if(expireDate != null) {
			Date current = new Date();
			if(current.after(expireDate)) {
				throw new LicenseException("Your license expired on " + expireDate + "!");
			}
		}
	}
	
	private void verifyCountLimit(int countLimit, int count)
	throws LicenseException {
		// A non-positive limit means unlimited, and a count equal to the limit still passes. A
		// limit of 10 with a count of 12 fails.
		if(countLimit > 0 && countLimit < count) {
			throw new LicenseException("License count exceeded (" + count + "/" + countLimit + ")!");
		}
	}
	
	private void verifySubject(License license, String subject)
	throws LicenseException {
		// Only a prefix match is required, so license subject "ProductX-Pro" accepts requested
		// "ProductX". The check is skipped if either side is null or empty.
		if(license.getSubject() != null && license.getSubject().length() > 0 &&
				subject != null && subject.length() > 0 &&
				! license.getSubject().startsWith(subject)) {
			throw new LicenseException("Invalid licensing product! " + license.getSubject());
		}
	}
	
	/**
	 * Prints each collected hardware address in MAC form, which shows what a license can be bound
	 * to here.
	 */
	public static void main(String[] args) {
		LicenseNotary notary = new LicenseNotary();
		try {
			List<byte[]> macList = notary.getHardwareAddresses();
			for(byte[] address : macList) {
				System.out.println(ByteUtils.getMacString(address));
			}
		} catch (LicenseException e) {
			e.printStackTrace();
		}		
	}
}
