// Stand-in for the HERE GeocodeRequest: an address search within a radius (metres), over the street list (see Request), best match first.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;

import backend.Geo;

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

	@Override
	List<GeocodeResult> answer(Geo geo) {
		List<GeocodeResult> results = new ArrayList<>();
		for (Geo.Street street : geo.search(query)) {
			if (center == null || Geo.distance(center.getLatitude(), center.getLongitude(), street.lat, street.lng) <= radius) {
				results.add(new GeocodeResult(new Location(street)));
			}
		}
		return results;
	}
}
