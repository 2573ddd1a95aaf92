// Stand-in for the HERE SDK internal engine-thread poster (minified com.nokia.maps.a5): runs on the main thread.
package com.nokia.maps;

import android.os.Handler;
import android.os.Looper;

public class a5 {
	public static void a(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
