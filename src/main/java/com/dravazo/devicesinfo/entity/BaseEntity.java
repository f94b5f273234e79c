package com.dravazo.devicesinfo.entity;

/**
 * 解析结果实体基类
 */
public class BaseEntity {
}
