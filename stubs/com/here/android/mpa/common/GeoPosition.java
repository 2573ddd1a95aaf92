// Stand-in for the HERE GeoPosition.
package com.here.android.mpa.common;

public class GeoPosition {
	private final GeoCoordinate coordinate;

	GeoPosition(GeoCoordinate coordinate) {
		this.coordinate = coordinate;
	}

	public GeoCoordinate getCoordinate() {
		return coordinate;
	}
}
