// Stand-in for the HERE CoreRouter: the HERE routing service is not rebuilt here, so a calculation ends on the main thread with no route and NO_CONNECTIVITY.
package com.here.android.mpa.routing;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class CoreRouter {
	public void calculateRoute(RoutePlan plan, final Listener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCalculateRouteFinished(Collections.<RouteResult>emptyList(), RoutingError.NO_CONNECTIVITY);
			}
		});
	}

	public interface Listener {
		void onCalculateRouteFinished(List<RouteResult> results, RoutingError error);

		void onProgress(int percent);
	}
}
