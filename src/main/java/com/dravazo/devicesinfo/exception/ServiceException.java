/*
 * Checked exception that connectors and parsers throw to carry an error code string.
 */
package com.dravazo.devicesinfo.exception;

/**
 * 带ErrorCode错误码的异常，getMessage()即错误码
 */
public class ServiceException extends Exception {
	public ServiceException(String errorCode) {
		super(errorCode);
	}
}
