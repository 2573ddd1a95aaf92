// Stand-in for the HERE analytics DeferredCallListener.
package com.here.sdk.analytics.internal;

public interface DeferredCallListener {
	void onDeferredCall();
}
