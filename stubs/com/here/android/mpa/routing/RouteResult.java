// Stand-in for the HERE RouteResult: one route the router found.
package com.here.android.mpa.routing;

public class RouteResult {
	private final Route route;

	RouteResult(Route route) {
		this.route = route;
	}

	public Route getRoute() {
		return route;
	}
}
