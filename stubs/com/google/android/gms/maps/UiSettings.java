// Stand-in for the Google Maps UiSettings: keeps each control and gesture flag it is given, under the minified setter's name.
package com.google.android.gms.maps;

import java.util.HashMap;
import java.util.Map;

public class UiSettings {
	/** The flags set so far, by setter name. */
	public final Map<String, Boolean> flags = new HashMap<>();
	/** The settings delegate (minified field). */
	public final IUiSettingsDelegate a = new IUiSettingsDelegate(flags);

	protected UiSettings() {
	}

	public void a(boolean enabled) {
		flags.put("a", enabled);
	}

	public void b(boolean enabled) {
		flags.put("b", enabled);
	}

	public void c(boolean enabled) {
		flags.put("c", enabled);
	}

	public void d(boolean enabled) {
		flags.put("d", enabled);
	}

	public void e(boolean enabled) {
		flags.put("e", enabled);
	}
}
