// Stand-in for the HERE analytics LogHelpers.
package com.here.sdk.analytics.internal;

import android.util.Log;

public class LogHelpers {
	public static String makeTag(Class<?> type) {
		String tag = "HA." + type.getSimpleName();
		return tag.length() > 23 ? tag.substring(0, 23) : tag;
	}

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}

	public static void w(String tag, String message) {
		Log.w(tag, message);
	}
}
