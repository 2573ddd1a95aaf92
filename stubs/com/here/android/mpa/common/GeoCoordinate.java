// Stand-in for the HERE GeoCoordinate.
package com.here.android.mpa.common;

public class GeoCoordinate {
	/**
	 * HERE's GeoCoordinate also has setLatitude and altitude.
	 */
	private final double latitude;
	private double longitude;

	public GeoCoordinate(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
