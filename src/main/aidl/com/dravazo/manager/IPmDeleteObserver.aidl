package com.dravazo.manager;

interface IPmDeleteObserver {
	void onPmDeleteFinished(String packageName, int returnCode);
}
