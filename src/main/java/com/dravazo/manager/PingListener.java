/*
 * Single-method callback; implementers receive the new state as an int named cmd.
 */
package com.dravazo.manager;

/**
 * pingWan状态改变回调
 */
public interface PingListener {
	void onPingChanged(int cmd);
}
