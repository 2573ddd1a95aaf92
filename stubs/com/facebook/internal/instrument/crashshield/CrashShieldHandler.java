// Stand-in for the Facebook CrashShieldHandler (minified e.c.m0.g0.m.a): an object that threw once is skipped afterwards.
package com.facebook.internal.instrument.crashshield;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class CrashShieldHandler {
	private static final Set<Object> crashing = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Object, Boolean>()));

	public static boolean isObjectCrashing(Object o) {
		return crashing.contains(o);
	}

	public static void handleThrowable(Throwable t, Object o) {
		crashing.add(o);
	}
}
