// Stand-in for the Google Maps PolylineOptions: the points, width (b) and colour (c) of a line on the map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
	private final List<LatLng> points = new ArrayList<>();
	/** width */
	public float b = 10.0f;
	/** color */
	public int c = 0xff000000;

	/** addAll */
	public PolylineOptions e(Iterable<LatLng> morePoints) {
		for (LatLng point : morePoints) {
			points.add(point);
		}
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
