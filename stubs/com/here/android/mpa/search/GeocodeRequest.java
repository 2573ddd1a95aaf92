// Stand-in for the HERE GeocodeRequest: an address search within a radius.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.List;

public class GeocodeRequest extends Request<List<GeocodeResult>> {
	private final String query;
	private GeoCoordinate center;
	private int radius;

	public GeocodeRequest(String query) {
		this.query = query;
	}

	public GeocodeRequest setSearchArea(GeoCoordinate center, int radius) {
		this.center = center;
		this.radius = radius;
		return this;
	}
}
