// Stand-in for the HERE DiscoveryResult.
package com.here.android.mpa.search;

public abstract class DiscoveryResult {
	public abstract ResultType getResultType();

	public enum ResultType {
		PLACE
	}
}
