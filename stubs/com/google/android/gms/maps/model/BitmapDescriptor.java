// Stand-in for the Google Maps BitmapDescriptor: the image of a marker, here a drawable resource.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
