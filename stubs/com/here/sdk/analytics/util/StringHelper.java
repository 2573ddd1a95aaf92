// Stand-in for the HERE analytics StringHelper.
package com.here.sdk.analytics.util;

public class StringHelper {
	public static String emptyIfNull(String text) {
		return text == null ? "" : text;
	}
}
