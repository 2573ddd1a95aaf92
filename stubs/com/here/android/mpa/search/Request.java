// Stand-in for the HERE search Request: the HERE search service can't be had here, so a started request is answered on the main thread (unless cancelled first) from the back-end stand-in's street list (backend.StandInServer.geo); with the stand-in not running it fails with NETWORK_COMMUNICATION.
package com.here.android.mpa.search;

import android.os.Handler;
import android.os.Looper;

import backend.Geo;
import backend.StandInServer;

public abstract class Request<T> {
	private Runnable pending;
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** What the search service answers, found in the street list. */
	abstract T answer(Geo geo);

	public ErrorCode execute(final ResultListener<T> listener) {
		pending = new Runnable() {
			@Override
			public void run() {
				pending = null;
				Geo geo = StandInServer.geo;
				if (geo == null) {
					listener.onCompleted(null, ErrorCode.NETWORK_COMMUNICATION);
				} else {
					listener.onCompleted(answer(geo), ErrorCode.NONE);
				}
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
