// Stand-in for the HERE search Request: the HERE search service is not rebuilt here, so a started request answers SERVICE_UNAVAILABLE on the main thread (unless cancelled first).
package com.here.android.mpa.search;

import android.os.Handler;
import android.os.Looper;

public abstract class Request<T> {
	private Runnable pending;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ErrorCode execute(final ResultListener<T> listener) {
		pending = new Runnable() {
			@Override
			public void run() {
				pending = null;
				listener.onCompleted(null, ErrorCode.SERVICE_UNAVAILABLE);
			}
		};
		handler.post(pending);
		return ErrorCode.NONE;
	}

	public boolean cancel() {
		if (pending == null) {
			return false;
		}
		handler.removeCallbacks(pending);
		pending = null;
		return true;
	}
}
