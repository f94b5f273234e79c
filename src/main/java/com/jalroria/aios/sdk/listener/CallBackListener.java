/*
 * Single-method callback that receives one result string.
 */
package com.jalroria.aios.sdk.listener;

public interface CallBackListener {

	public void done(String result);
}
