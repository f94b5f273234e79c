/*
 * getIdentifier returns 0 when this package has no resource of that type and name, for example
 * type "drawable".
 */
package com.zentalia.smartTV;

import android.content.Context;

/**
 * 按类型和名字查找资源id
 */
public class MResource {
	public static int getIdByName(Context context, String className, String name) {
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
