// Stand-in for the HERE SDK internal class registry (minified com.nokia.maps.s2).
package com.nokia.maps;

import java.util.HashSet;
import java.util.Set;

public class s2 {
	private static final Set<Class<?>> registered = new HashSet<>();

	public static synchronized void a(Class<?> type) {
		registered.add(type);
	}
}
