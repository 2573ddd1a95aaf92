// Stand-in for the Facebook UserSettingsManager (minified e.c.j0; c = getAutoLogAppEventsEnabled, from the manifest meta-data, on by default).
package e.c;

public class j0 {
	public static boolean c() {
		Object value = r.metaData(r.b(), "com.facebook.sdk.AutoLogAppEventsEnabled");
		return value == null || Boolean.TRUE.equals(value);
	}
}
