// Stand-in for the HERE ReverseGeocodeRequest: the address at a coordinate, the nearest entry of the street list (see Request), or null when the list is empty.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;

import backend.Geo;

public class ReverseGeocodeRequest extends Request<Location> {
	private final GeoCoordinate coordinate;

	public ReverseGeocodeRequest(GeoCoordinate coordinate) {
		this.coordinate = coordinate;
	}

	@Override
	Location answer(Geo geo) {
		Geo.Street street = geo.nearest(coordinate.getLatitude(), coordinate.getLongitude());
		return street == null ? null : new Location(street);
	}
}
