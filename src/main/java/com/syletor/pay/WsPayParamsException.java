/*
 * Checked exception that carries only a message and adds no fields or behavior.
 */
package com.syletor.pay;

public class WsPayParamsException extends Exception {
	public WsPayParamsException(String message) {
		super(message);
	}
}
