// Stand-in for the Google Maps Marker: keeps its position, texts, icon, tag and visibility (minified field a: its delegate).
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public class Marker {
	/** The marker's delegate (minified field). */
	public final IMarkerDelegate a = new IMarkerDelegate(this);
	private final GoogleMap map;
	private LatLng position;
	final String title;
	final String snippet;
	private final BitmapDescriptor icon;
	private Object tag;
	private boolean visible = true;

	public Marker(GoogleMap map, LatLng position, String title, String snippet, BitmapDescriptor icon) {
		this.map = map;
		this.position = position;
		this.title = title;
		this.snippet = snippet;
		this.icon = icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void remove() {
		map.markers.remove(this);
	}

	GoogleMap map() {
		return map;
	}
}
