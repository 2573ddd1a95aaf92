// Stand-in for the HERE GeocodeResult: one address found by a GeocodeRequest.
package com.here.android.mpa.search;

public class GeocodeResult {
	private final Location location;

	GeocodeResult(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}
}
