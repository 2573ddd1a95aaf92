// Stand-in for the Facebook UserSettingsManager (minified e.c.j0; getAutoLogAppEventsEnabled comes from the manifest meta-data, on by default).
package com.facebook;

public class UserSettingsManager {
	public static boolean getAutoLogAppEventsEnabled() {
		Object value = FacebookSdk.metaData(FacebookSdk.getApplicationContext(), "com.facebook.sdk.AutoLogAppEventsEnabled");
		return value == null || Boolean.TRUE.equals(value);
	}
}
