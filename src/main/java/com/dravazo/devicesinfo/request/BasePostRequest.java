/*
 * Contract used by HttpPostConnector: executeToREST supplies the target URL, and getParams
 * supplies the form fields for the body.
 */
package com.dravazo.devicesinfo.request;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * POST请求：地址与表单参数
 */
public abstract class BasePostRequest extends BaseRequest {
	public abstract String executeToREST();

	public abstract List<NameValuePair> getParams();
}
