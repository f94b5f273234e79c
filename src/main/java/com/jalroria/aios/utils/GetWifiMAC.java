/*
 * Reads a device hardware address in two separate ways: getWifiMac asks the system Wi-Fi service
 * for the address on the current connection, and getMac reads the eth0 address file through a
 * shell command. Both return null when no address can be obtained.
 */
package com.jalroria.aios.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class GetWifiMAC {
	public Context context;
	
	public GetWifiMAC(Context context){
		this.context = context;
	} 

	public  String getWifiMac() {
		String mac_s = null;
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		if (info != null) {
			mac_s = info.getMacAddress();
		}
		return mac_s;
	}
	
	public String getMac(){
		String mac = null;  
	    
		 String line = "";  
	     
		    try{  
		    	 Process pp = Runtime.getRuntime().exec("cat /sys/class/net/eth0/address ");
			    InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			    LineNumberReader input = new LineNumberReader(ir);  
			    
	            // Stops at the first non-null line, trimmed; if the command prints nothing, the
	            // first readLine gives null and the method returns null.
	            for (;line!=null;) {  
	                line = input.readLine();  
	                if (line != null) {  
	                    mac = line.trim(); 
	                    break;  
	                }  
	            }  
	            input.close();
	            pp.destroy();
	        }catch(Exception ex){  
	            ex.printStackTrace();
	        }  
	    return mac;  
	}

}
