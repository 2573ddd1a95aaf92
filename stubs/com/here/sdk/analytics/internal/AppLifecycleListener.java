// Stand-in for the HERE analytics AppLifecycleListener.
package com.here.sdk.analytics.internal;

public interface AppLifecycleListener {
	void onEnterBackground();

	void onEnterForeground();
}
