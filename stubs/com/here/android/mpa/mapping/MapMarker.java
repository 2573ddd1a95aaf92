// Stand-in for the HERE MapMarker.
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.Image;

/**
 * Only stores coordinate and icon, unlike HERE's marker, whose setCoordinate also moves it on its
 * map.
 */
public class MapMarker extends MapObject {
	private GeoCoordinate coordinate;
	private final Image icon;

	public MapMarker(GeoCoordinate coordinate, Image icon) {
		this.coordinate = coordinate;
		this.icon = icon;
	}

	public GeoCoordinate getCoordinate() {
		return coordinate;
	}

	public MapMarker setCoordinate(GeoCoordinate coordinate) {
		this.coordinate = coordinate;
		return this;
	}
}
