// Stand-in for the HERE MapEngine: initialisation succeeds on the device and is reported on the main thread.
package com.here.android.mpa.common;

import android.os.Handler;
import android.os.Looper;

public class MapEngine {
	private static final MapEngine instance = new MapEngine();

	public static MapEngine getInstance() {
		return instance;
	}

	public static boolean isOnlineEnabled() {
		return true;
	}

	public void init(ApplicationContext applicationContext, final OnEngineInitListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onEngineInitializationCompleted(OnEngineInitListener.Error.NONE);
			}
		});
	}
}
