// Stand-in for the HERE PositionIndicator: the device's position drawn on the map.
package com.here.android.mpa.mapping;

public class PositionIndicator {
	private boolean visible;

	public PositionIndicator setVisible(boolean visible) {
		this.visible = visible;
		return this;
	}
}
