// Stand-in for the Facebook CrashShieldHandler (minified e.c.m0.g0.m.a): an object that threw once is skipped afterwards.
package e.c.m0.g0.m;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class a_2 {
	private static final Set<Object> crashing = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Object, Boolean>()));

	/** isObjectCrashing */
	public static boolean b(Object o) {
		return crashing.contains(o);
	}

	/** handleThrowable */
	public static void a(Throwable t, Object o) {
		crashing.add(o);
	}
}
