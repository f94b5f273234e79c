/*
 * Holds the device code parsed from the server reply, with a plain getter and setter.
 */
package com.dravazo.devicesinfo.entity;

public class GetDvicesCodeEntity extends BaseEntity {
	private String devicesCode;

	public String getDevicesCode() {
		return devicesCode;
	}

	public void setDevicesCode(String devicesCode) {
		this.devicesCode = devicesCode;
	}
}
