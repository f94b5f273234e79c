package com.dravazo.manager;

interface IPmInstallObserver {
	void onPmInstallFinished(String packageName, int returnCode);
}
