// Stand-in for the HERE RouteResult.
package com.here.android.mpa.routing;

public abstract class RouteResult {
	public abstract Route getRoute();
}
