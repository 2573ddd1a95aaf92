// Stand-in for androidx.multidex.MultiDex (minified c.t.e).
package androidx.multidex;

import android.content.Context;

public class MultiDex {
	/** The runtime (API 21+) loads every dex file itself, so there is nothing to do. */
	public static void install(Context context) {
	}
}
