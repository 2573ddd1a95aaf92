// Stand-in for the HERE SDK internal MapSettings (c = deliver results on the engine thread; this engine has none of its own).
package com.nokia.maps;

public class MapSettings {
	public static boolean c() {
		return false;
	}
}
