// Stand-in for the Google Maps Projection: Web Mercator between the camera's view pixels and points.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public class Projection {
	private final LatLng target;
	private final double worldSize;
	private final int width;
	private final int height;

	protected Projection(LatLng target, float zoom, int width, int height) {
		this.target = target;
		this.worldSize = 256.0 * Math.pow(2.0, zoom);
		this.width = width;
		this.height = height;
	}

	/** Mercator x of a longitude, 0..1 across the world. */
	static double x(double longitude) {
		return (longitude + 180.0) / 360.0;
	}

	/** Mercator y of a latitude, 0 at the top of the world, 1 at the bottom. */
	static double y(double latitude) {
		double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	public Point toScreenLocation(LatLng point) {
		return new Point((int) Math.round((x(point.longitude) - x(target.longitude)) * worldSize + width / 2.0),
				(int) Math.round((y(point.latitude) - y(target.latitude)) * worldSize + height / 2.0));
	}

	public LatLng fromScreenLocation(Point point) {
		double mx = x(target.longitude) + (point.x - width / 2.0) / worldSize;
		double my = y(target.latitude) + (point.y - height / 2.0) / worldSize;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
		return new LatLng(latitude, mx * 360.0 - 180.0);
	}
}
