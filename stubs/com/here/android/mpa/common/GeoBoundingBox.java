// Stand-in for the HERE GeoBoundingBox: its top-left and bottom-right corners.
package com.here.android.mpa.common;

public class GeoBoundingBox {
	private GeoCoordinate topLeft;
	private GeoCoordinate bottomRight;

	public GeoBoundingBox(GeoCoordinate topLeft, GeoCoordinate bottomRight) {
		setCoordinates(topLeft, bottomRight);
	}

	public void setCoordinates(GeoCoordinate topLeft, GeoCoordinate bottomRight) {
		this.topLeft = topLeft;
		this.bottomRight = bottomRight;
	}

	public GeoCoordinate getTopLeft() {
		return topLeft;
	}

	public GeoCoordinate getBottomRight() {
		return bottomRight;
	}
}
