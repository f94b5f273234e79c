/*
 * Two global static flags, both false until code assigns them.
 */
package com.zentalia.smartTV;

public class ConstData {
	public static boolean isJiaoXue; // 是否显示教学页
	public static boolean isGuan; // 是否为观看模式
}
