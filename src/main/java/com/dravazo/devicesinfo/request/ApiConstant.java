/*
 * Holds the service base URL and the endpoint templates. Each %S upper-cases the mac or sn value
 * put into it.
 */
package com.dravazo.devicesinfo.request;

public interface ApiConstant {
	
	 String DRAVAZO_API_DOMYBOX = "http://api.service.example";
	 
	 String API_GET_DEVICES_CODE = DRAVAZO_API_DOMYBOX + "/device/code.json?mac=%S&sn=%S";
     String APP_VERSION = "2.0";

}
