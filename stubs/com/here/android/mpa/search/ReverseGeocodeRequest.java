// Stand-in for the HERE ReverseGeocodeRequest: the address at a coordinate.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;

public class ReverseGeocodeRequest extends Request<Location> {
	private final GeoCoordinate coordinate;

	public ReverseGeocodeRequest(GeoCoordinate coordinate) {
		this.coordinate = coordinate;
	}
}
