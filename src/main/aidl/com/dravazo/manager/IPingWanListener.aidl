package com.dravazo.manager;

interface IPingWanListener {
	void onPingWanChanged(int cmd);
}
