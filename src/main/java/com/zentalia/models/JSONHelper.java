/*
 * Deserializes json into an instance of clazz with a new Gson per call; malformed text throws
 * JsonSyntaxException.
 */
package com.zentalia.models;

import com.google.gson.Gson;

/**
 * json字符串转换为对象
 */
public class JSONHelper {
	public static <T> T parseObject(String json, Class<T> clazz) {
		return new Gson().fromJson(json, clazz);
	}
}
