// Stand-in for the HERE MapEngine: initialisation succeeds on the device and is reported on the main thread.
package com.here.android.mpa.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MapEngine {
	private static final MapEngine instance = new MapEngine();
	private Context context;

	public static MapEngine getInstance() {
		return instance;
	}

	public static boolean isOnlineEnabled() {
		return true;
	}

	/** The context the engine was initialised with, or null before init. */
	static synchronized Context context() {
		return instance.context;
	}

	public void init(ApplicationContext applicationContext, final OnEngineInitListener listener) {
		synchronized (MapEngine.class) {
			context = applicationContext.context;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onEngineInitializationCompleted(OnEngineInitListener.Error.NONE);
			}
		});
	}
}
