package com.dravazo.manager;

interface ISystemInfoService {
	String getMacInfo();

	String getSnInfo();

	String getProductModel();

	String getFirmwareVersion();

	String getBuildIncremental();

	String getAndroidVersion();

	String getScreenSize();
}
