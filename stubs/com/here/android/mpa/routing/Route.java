// Stand-in for the HERE Route: a route the HERE router calculates (the router is a service not rebuilt here).
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoBoundingBox;

public abstract class Route {
	public abstract GeoBoundingBox getBoundingBox();
}
