/*
 * Base for GET requests, whose executeToREST returns the full URL.
 */
package com.dravazo.devicesinfo.request;

/**
 * 请求
 */
public abstract class BaseGetRequest extends BaseRequest{
	/**
	 * 执行
	 */
	public abstract String executeToREST();
	
	public  String formatUrl(String url){
		// Replaces each pair of hyphens in one left-to-right pass: a--b becomes a-b, but a---b
		// becomes a--b.
		url = url.replace("--",
                "-");
		return url;
	}
}
