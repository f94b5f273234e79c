/*
 * Eagerly created singleton. getRom returns a new Rom on each call: CloudScreenRom for YUNG, and
 * the plain system Rom for any other value, including null.
 */
package com.dravazo.devicesinfo.rom;

import com.dravazo.devicesinfo.rom.impl.CloudScreenRom;

public class RomFactory {
	/**
	 * RTK：系统rom；YUNG：云屏rom
	 */
	public enum RomName {
		RTK, YUNG
	}

	private static final RomFactory romFactory = new RomFactory();

	public static RomFactory getInstance() {
		return romFactory;
	}

	public Rom getRom(RomName name) {
		if (name == RomName.YUNG) {
			return new CloudScreenRom();
		}
		return new Rom();
	}
}
