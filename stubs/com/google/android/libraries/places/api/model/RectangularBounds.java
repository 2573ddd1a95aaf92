// Stand-in for the Places RectangularBounds.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class RectangularBounds implements LocationBias {
	private final LatLng southwest;
	private final LatLng northeast;

	private RectangularBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public static RectangularBounds newInstance(LatLng southwest, LatLng northeast) {
		return new RectangularBounds(southwest, northeast);
	}

	public static RectangularBounds newInstance(LatLngBounds bounds) {
		return new RectangularBounds(bounds.southwest, bounds.northeast);
	}

	@Override
	public boolean contains(LatLng point) {
		// Plain range test with no antimeridian wrap; the library type has no contains method.
		return point.latitude >= southwest.latitude && point.latitude <= northeast.latitude
				&& point.longitude >= southwest.longitude && point.longitude <= northeast.longitude;
	}
}
