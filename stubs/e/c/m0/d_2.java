// Stand-in for the Facebook CallbackManagerImpl (minified e.c.m0.d): hands an activity result to the callback registered for its request code.
package e.c.m0;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class d_2 implements e.c.j {
	/** callbacks */
	public final Map<Integer, a_2> a = new HashMap<>();
	/** staticCallbacks */
	public static final Map<Integer, a_2> b = new HashMap<>();
	/** lock of the static callbacks */
	public static final Object c = new Object();

	@Override
	public boolean a(int requestCode, int resultCode, Intent data) {
		a_2 callback = a.get(requestCode);
		if (callback == null) {
			synchronized (c) {
				callback = b.get(requestCode);
			}
		}
		return callback != null && callback.a(resultCode, data);
	}

	/** Callback: a = onActivityResult */
	public interface a_2 {
		boolean a(int resultCode, Intent data);
	}

	/** RequestCodeOffset: i = toRequestCode */
	public enum c_2 {
		Login;

		public int i() {
			return 0xface + ordinal();
		}
	}
}
