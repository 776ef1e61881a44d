/*
 * Reads device identity values: the MAC and IPv4 addresses of the wired and wireless interfaces, a
 * serial number from an INI file, the Android ID and the model name. Interface lookups scan the
 * system's network interfaces and take the first one whose name starts with "eth" or "wlan". The
 * combined getters put the wired value first and the wireless value second, joined by "|". A
 * missing value becomes an empty string, so the result always holds exactly one separator.
 */
package com.cmcc.system;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.cmcc.system.internal.IniReader;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class Param {
	
	/**
	 * Joins the wired and wireless parts, e.g. "001A2B3C4D5E|" when no wireless interface is
	 * found.
	 */
	private static final String SPLIT_STR="|";
	/*
	* 获取当前所有MAC地址
	*/
	public final static String getMacAddress(){
		// If neither interface is found the result is just "|".
		return getDefaultString(getEthMacAddress())+SPLIT_STR+getDefaultString(getWlanMacAddress());
	}
	
	/*
	* 获取无线MAC地址
	*/
	public final static String getWlanMacAddress(){
		return getMacAddress("wlan");
	}
	
	/*
	* 获取有线MAC地址
	*/
	public final static String getEthMacAddress(){
		return getMacAddress("eth");
	}
	
	/**
	 * Prefix match, so "eth" matches "eth0" or "eth1", and the first match in enumeration order
	 * wins. Returns null if nothing matches or a SocketException is thrown.
	 */
	private final static String getMacAddress(String device){
		try{
			Enumeration<NetworkInterface> en=NetworkInterface.getNetworkInterfaces();
			while(en.hasMoreElements()){
				NetworkInterface nif= en.nextElement();
				byte[] macs=nif.getHardwareAddress();
				// Interfaces without a hardware address, such as loopback, are skipped and the
				// scan goes on.
				if(nif.getName().startsWith(device)&& macs!=null){
					return formatMac(macs);
				}
				
			}
			
		}catch(SocketException e){
			
		}
		
		return null;
	}
	
	/**
	 * Each byte becomes two uppercase hex digits with no separators, e.g. bytes {0x0A, 0xFF} give
	 * "0AFF".
	 */
	private final static String formatMac(byte[] macs){
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < macs.length; i++) {
			// The mask stops sign extension: byte -1 & 0xFF is 255, giving "ff" rather than
			// "ffffffff".
			String str = Integer.toHexString(macs[i] & 0XFF);
			if (str.length() == 1)
				str = 0 + str;
			buf.append(str);
		}
		return buf.toString().toUpperCase();
	}
	
	/*
	* 获取当前所有IPv4地址
	*/
	public final static String getIpv4Address(){
		return getDefaultString(getEthIpv4Address())+SPLIT_STR+getDefaultString(getWlanIpv4Address());
	}
	
	/*
	* 获取无线IPv4地址
	*/
	public final static String getWlanIpv4Address(){
		return getIpv4Address("wlan");
	}
	
	/*
	* 获取有线IPv4地址
	*/
	public final static String getEthIpv4Address(){
		return getIpv4Address("eth");
	}
	
	/**
	 * Scans every interface whose name matches, not just the first, until one has a non-loopback
	 * IPv4 address. Returns it in dotted form, or null.
	 */
	private final static String getIpv4Address(String device){
		try{
			
			Enumeration<NetworkInterface> en=NetworkInterface.getNetworkInterfaces();
			while(en.hasMoreElements()){
				NetworkInterface nif= en.nextElement();
				if(nif.getName().startsWith(device)){
					Enumeration<InetAddress> enumIpAddr=nif.getInetAddresses();
					while(enumIpAddr.hasMoreElements()){
						InetAddress mInetAddress = enumIpAddr.nextElement();  
						if (mInetAddress instanceof Inet4Address && !mInetAddress.isLoopbackAddress()) {
							return mInetAddress.getHostAddress();
						}
					}
				}
				
			}
			
		}catch(SocketException e){
			
		}
		
		return null;
	}
	
	/*
	* 获取设备序列号
	*/
	public final static String getDeviceSerialNumber(){
		IniReader mIniReader = null;
		String value = "";
		// Reads the DeviceId key of the DEVICE section from a fixed path on the device.
		mIniReader = new IniReader("/etc/ini/DeviceID.ini");
		value = mIniReader.getValue("DEVICE", "DeviceId");
		return value;
	}
	
	/*
	* 获取设备的唯一Id
	*/
	public final static String getDeviceUniqueId(Context context){
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	/*
	* 获取设备的型号
	*/
	public final static String getDeviceModel(){
		return  Build.MODEL;
	}
	
	/**
	 * Maps null to "" so the combined getters never contain the text "null".
	 */
	private final static String getDefaultString(String str){
		return str==null?"":str;
	}
	
}
