package com.dravazo.devicesinfo.net;

import com.dravazo.devicesinfo.exception.ServiceException;

import java.io.InputStream;

/**
 * 连接基类：getResponse为POST请求，getGetResponse为GET请求
 */
public abstract class BaseHttpConnector {
	public abstract InputStream getResponse() throws ServiceException;

	public abstract InputStream getGetResponse() throws Exception;
}
