// Stand-in for the Google Maps CameraPosition (a = target).
package com.google.android.gms.maps.model;

public final class CameraPosition {
	/** target */
	public final LatLng a;

	public CameraPosition(LatLng target) {
		a = target;
	}
}
