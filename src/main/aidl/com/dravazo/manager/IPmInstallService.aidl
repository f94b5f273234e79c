package com.dravazo.manager;

import com.dravazo.manager.IPmDeleteObserver;
import com.dravazo.manager.IPmInstallObserver;

interface IPmInstallService {
	int pmInstall(String sourceFile, IPmInstallObserver observer);

	int pmUninstall(String packName, IPmDeleteObserver observer);
}
