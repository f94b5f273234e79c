package com.dravazo.devicesinfo.request;

/**
 * 请求基类
 */
public abstract class BaseRequest {
}
