// Stand-in for the HERE RoutePlan: the waypoints of a route, in order.
package com.here.android.mpa.routing;

import java.util.ArrayList;
import java.util.List;

public class RoutePlan {
	final List<RouteWaypoint> waypoints = new ArrayList<>();

	public RoutePlan addWaypoint(RouteWaypoint waypoint) {
		waypoints.add(waypoint);
		return this;
	}
}
