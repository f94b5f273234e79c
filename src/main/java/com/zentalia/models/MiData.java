/*
 * Each field is a public, mutable single-element array, so any code can replace the array or
 * element 0.
 */
package com.zentalia.models;

/**
 * 小米统计的应用id和key
 */
public class MiData {
	public static String[] appID = { "YOUR_MI_APP_ID" };
	public static String[] AppKey = { "YOUR_MI_APP_KEY" };
}
