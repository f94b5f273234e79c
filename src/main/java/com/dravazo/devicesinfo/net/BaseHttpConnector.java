/*
 * Abstract base for connectors that hand back a response body as an InputStream. checkStatus turns
 * an HTTP status into a ServiceException, so subclasses can call it before returning the body.
 */
package com.dravazo.devicesinfo.net;

import com.dravazo.devicesinfo.exception.ErrorCode;
import com.dravazo.devicesinfo.exception.ServiceException;

import java.io.InputStream;

/**
 * 连接基类：getResponse为POST请求，getGetResponse为GET请求
 */
public abstract class BaseHttpConnector {
	public abstract InputStream getResponse() throws ServiceException;

	public abstract InputStream getGetResponse() throws Exception;

	/**
	 * 404、500、502各有错误码，其余非200状态均为请求失败
	 */
	protected static void checkStatus(int statusCode) throws ServiceException {
		if (404 == statusCode) {
			throw new ServiceException(ErrorCode.CODE_RESPONSE_STATUS_CODE_404);
		} else if (500 == statusCode) {
			throw new ServiceException(ErrorCode.CODE_RESPONSE_STATUS_CODE_500);
		} else if (502 == statusCode) {
			throw new ServiceException(ErrorCode.CODE_RESPONSE_STATUS_CODE_502);
		} else if (200 != statusCode) {
			// For example, 301 and 403 both end here; only 200 returns normally.
			throw new ServiceException("E0000605");
		}
	}
}
