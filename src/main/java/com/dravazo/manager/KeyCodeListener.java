/*
 * Single-method callback that is handed an integer key code.
 */
package com.dravazo.manager;

/**
 * 按键事件回调
 */
public interface KeyCodeListener {
	void onKeyCodeDown(int keyCode);
}
