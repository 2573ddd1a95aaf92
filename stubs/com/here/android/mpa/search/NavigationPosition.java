// Stand-in for the HERE NavigationPosition: a point where a place is reached.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;

public class NavigationPosition {
	private final GeoCoordinate coordinate;

	NavigationPosition(GeoCoordinate coordinate) {
		this.coordinate = coordinate;
	}

	public GeoCoordinate getCoordinate() {
		return coordinate;
	}
}
