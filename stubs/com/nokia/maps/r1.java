// Stand-in for the HERE SDK internal locale source (minified com.nokia.maps.r1).
package com.nokia.maps;

import java.util.Locale;

public class r1 {
	public static Locale b() {
		return Locale.getDefault();
	}
}
