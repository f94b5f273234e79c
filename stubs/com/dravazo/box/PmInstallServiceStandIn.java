/*
 * Stand-in for the TV box's system service "PmInstallService" (IPmInstallService) that
 * PmInstallManager looks up in ServiceManager. It installs an .apk file that exists while its size
 * fits the free space it was given, names the package after the file (name.apk gives name),
 * uninstalls installed packages, and reports each result to the observer with PmInstallManager's codes.
 */
package com.dravazo.box;

import android.os.RemoteException;

import com.dravazo.manager.IPmDeleteObserver;
import com.dravazo.manager.IPmInstallObserver;
import com.dravazo.manager.IPmInstallService;
import com.dravazo.manager.PmInstallManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PmInstallServiceStandIn extends IPmInstallService.Stub {
	private final Map<String, Long> installed = new HashMap<String, Long>();
	private long freeBytes;

	public PmInstallServiceStandIn(long freeBytes) {
		this.freeBytes = freeBytes;
	}

	@Override
	public int pmInstall(String sourceFile, IPmInstallObserver observer) throws RemoteException {
		File file = new File(sourceFile);
		String name = file.getName().replaceFirst("\\.apk$", "");
		int code;
		synchronized (this) {
			if (!file.isFile() || !file.getName().endsWith(".apk")) {
				code = PmInstallManager.PM_INSTALL_FAILD;
			} else if (file.length() > freeBytes) {
				code = PmInstallManager.PM_INSTALL_FAILED_INSUFFICIENT_STORAGE;
			} else {
				Long old = installed.put(name, file.length());
				freeBytes -= file.length() - (old == null ? 0 : old);
				code = PmInstallManager.PM_INSTALL_SUCCEEDED;
			}
		}
		if (observer != null) {
			observer.onPmInstallFinished(name, code);
		}
		return 0;
	}

	@Override
	public int pmUninstall(String packName, IPmDeleteObserver observer) throws RemoteException {
		int code;
		synchronized (this) {
			Long size = installed.remove(packName);
			if (size == null) {
				code = PmInstallManager.PM_DELETE_FAILD;
			} else {
				freeBytes += size;
				code = PmInstallManager.PM_DELETE_SUCCEEDED;
			}
		}
		if (observer != null) {
			observer.onPmDeleteFinished(packName, code);
		}
		return 0;
	}
}
