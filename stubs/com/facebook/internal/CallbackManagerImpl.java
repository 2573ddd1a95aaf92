// Stand-in for the Facebook CallbackManagerImpl (minified e.c.m0.d): hands an activity result to the callback registered for its request code.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public class CallbackManagerImpl implements CallbackManager {
	public final Map<Integer, Callback> callbacks = new HashMap<>();
	public static final Map<Integer, Callback> staticCallbacks = new HashMap<>();
	/** The lock of the static callbacks (minified name kept: the stub does not name it). */
	public static final Object c = new Object();

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		Callback callback = callbacks.get(requestCode);
		if (callback == null) {
			synchronized (c) {
				callback = staticCallbacks.get(requestCode);
			}
		}
		return callback != null && callback.onActivityResult(resultCode, data);
	}

	public interface Callback {
		boolean onActivityResult(int resultCode, Intent data);
	}

	public enum RequestCodeOffset {
		Login;

		public int toRequestCode() {
			return 0xface + ordinal();
		}
	}
}
