// Stand-in for the HERE Route: a route the router calculated, through its waypoints on straight legs.
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;

public class Route {
	private final List<GeoCoordinate> points = new ArrayList<>();

	Route(List<RouteWaypoint> waypoints) {
		for (RouteWaypoint waypoint : waypoints) {
			points.add(waypoint.coordinate);
		}
	}

	/** The smallest box holding the route's points. */
	public GeoBoundingBox getBoundingBox() {
		double north = -90, south = 90, west = 180, east = -180;
		for (GeoCoordinate point : points) {
			north = Math.max(north, point.getLatitude());
			south = Math.min(south, point.getLatitude());
			west = Math.min(west, point.getLongitude());
			east = Math.max(east, point.getLongitude());
		}
		return new GeoBoundingBox(new GeoCoordinate(north, west), new GeoCoordinate(south, east));
	}
}
