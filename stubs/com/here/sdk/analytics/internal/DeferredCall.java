// Stand-in for the HERE analytics DeferredCall: a call made after a delay.
package com.here.sdk.analytics.internal;

public abstract class DeferredCall {
	public abstract boolean cancelCall();

	public abstract boolean fireCall();

	public abstract boolean isPending();
}
