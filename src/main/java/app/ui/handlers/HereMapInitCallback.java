package app.ui.handlers;

import br.com.telletec.taxion.ui.ActViewMaps;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.OnEngineInitListener;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.routing.CoreRouter;
import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.RouteWaypoint;

/**
 * HERE counterpart of MapReadyCallback: once the engine is ready, centres on the trip origin and
 * asks the router for the route to the destination, which the screen's RouteListener draws.
 */
public class HereMapInitCallback implements OnEngineInitListener {
    public final ActViewMaps maps;

    public HereMapInitCallback(ActViewMaps maps) {
        this.maps = maps;
    }

    @Override
    public void onEngineInitializationCompleted(OnEngineInitListener.Error error) {
        if (error != OnEngineInitListener.Error.NONE) {
            System.out.println("ERROR: Cannot initialize MapFragment");
            return;
        }
        maps.hereMap = maps.hereMapFragment.getMap();
        maps.hereMap.setCenter(new GeoCoordinate(maps.startPoint.latitude, maps.startPoint.longitude), Map.Animation.NONE);
        maps.hereMap.setZoomLevel(18.0d);
        RoutePlan plan = new RoutePlan();
        plan.addWaypoint(new RouteWaypoint(new GeoCoordinate(maps.startPoint.latitude, maps.startPoint.longitude)));
        plan.addWaypoint(new RouteWaypoint(new GeoCoordinate(maps.destiny.latitude, maps.destiny.longitude)));
        new CoreRouter().calculateRoute(plan, maps.new RouteListener());
    }
}
