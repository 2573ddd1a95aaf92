// Stand-in for androidx.multidex.MultiDex (minified c.t.e).
package c.t;

import android.content.Context;

public class e_2 {
	/** install: the runtime (API 21+) loads every dex file itself, so there is nothing to do. */
	public static void e(Context context) {
	}
}
