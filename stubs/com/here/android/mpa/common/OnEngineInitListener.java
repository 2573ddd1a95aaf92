// Stand-in for the HERE OnEngineInitListener.
package com.here.android.mpa.common;

public interface OnEngineInitListener {
	void onEngineInitializationCompleted(Error error);

	enum Error {
		NONE
	}
}
