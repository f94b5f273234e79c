/*
 * Base for parsers that turn a response InputStream into a BaseEntity. Subclasses share the UTF-8
 * charset name, the status flags 1 and 2, and a fallback message.
 */
package com.dravazo.devicesinfo.parser;

import com.dravazo.devicesinfo.entity.BaseEntity;

import java.io.InputStream;

/**
 * 解析基类
 */
public abstract class BaseParser {
	protected final String ENCODE = "UTF-8";
	protected final int ERROR_CODE_SUCCESS = 1;
	protected final int ERROR_CODE_FAILURE = 2;
	protected final String DEFAULT_ERROR_MESSAGE = "Default Error Message!";
	
	/**
	 * 执行返回实体对象
	 */
	public abstract BaseEntity executeToObject(InputStream inputStream) throws Exception;
}
