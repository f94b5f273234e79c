/*
 * Stand-in for the TV box's system service "UsbDeviceService" (IUsbDeviceService) that
 * UsbDeviceManager looks up in ServiceManager. It reports the USB disks and HID devices plugged
 * into the box, as it was given them.
 */
package com.dravazo.box;

import com.dravazo.manager.Hiddevice;
import com.dravazo.manager.IUsbDeviceService;
import com.dravazo.manager.Usbdevice;

import java.util.ArrayList;
import java.util.List;

public class UsbDeviceServiceStandIn extends IUsbDeviceService.Stub {
	private final List<Usbdevice> disks;
	private final List<Hiddevice> hids;

	public UsbDeviceServiceStandIn(List<Usbdevice> disks, List<Hiddevice> hids) {
		this.disks = new ArrayList<Usbdevice>(disks);
		this.hids = new ArrayList<Hiddevice>(hids);
	}

	@Override
	public List<Usbdevice> getUsbDevicePool() {
		return new ArrayList<Usbdevice>(disks);
	}

	@Override
	public List<Hiddevice> getHidDevicePool() {
		return new ArrayList<Hiddevice>(hids);
	}
}
