// Stand-in for the HERE RouteWaypoint: a point a route passes.
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoCoordinate;

public class RouteWaypoint {
	final GeoCoordinate coordinate;

	public RouteWaypoint(GeoCoordinate coordinate) {
		this.coordinate = coordinate;
	}
}
