package com.dravazo.manager;

import com.dravazo.manager.Hiddevice;
import com.dravazo.manager.Usbdevice;

interface IUsbDeviceService {
	List<Usbdevice> getUsbDevicePool();

	List<Hiddevice> getHidDevicePool();
}
