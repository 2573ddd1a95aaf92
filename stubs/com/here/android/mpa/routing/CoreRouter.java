// Stand-in for the HERE CoreRouter: the HERE routing service can't be had here, so a calculation ends on the main thread with one route through the plan's waypoints, in order, on straight legs.
package com.here.android.mpa.routing;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class CoreRouter {
	public void calculateRoute(final RoutePlan plan, final Listener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCalculateRouteFinished(Collections.singletonList(new RouteResult(new Route(plan.waypoints))), RoutingError.NONE);
			}
		});
	}

	public interface Listener {
		void onCalculateRouteFinished(List<RouteResult> results, RoutingError error);

		void onProgress(int percent);
	}
}
