// Stand-in for the HERE SDK internal executor holder (minified com.nokia.maps.x).
package com.nokia.maps;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public class x {
	public static Executor a() {
		return AsyncTask.THREAD_POOL_EXECUTOR;
	}
}
