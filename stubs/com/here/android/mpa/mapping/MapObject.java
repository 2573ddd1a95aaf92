// Stand-in for the HERE MapObject: something drawn on a Map.
package com.here.android.mpa.mapping;

public abstract class MapObject {
	private boolean visible = true;

	public MapObject setVisible(boolean visible) {
		this.visible = visible;
		return this;
	}
}
