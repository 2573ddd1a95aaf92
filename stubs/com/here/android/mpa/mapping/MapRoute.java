// Stand-in for the HERE MapRoute: a route drawn on a Map.
package com.here.android.mpa.mapping;

import com.here.android.mpa.routing.Route;

public class MapRoute extends MapObject {
	private final Route route;

	public MapRoute(Route route) {
		this.route = route;
	}

	public Route getRoute() {
		return route;
	}
}
