// Stand-in for the HERE GeocodeResult.
package com.here.android.mpa.search;

public abstract class GeocodeResult {
	public abstract Location getLocation();
}
