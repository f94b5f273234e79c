/*
 * Checked exception that carries only a message and adds no fields or behavior.
 */
package com.syletor.pay;

public class WsPayBinderException extends Exception {
	public WsPayBinderException(String message) {
		super(message);
	}
}
