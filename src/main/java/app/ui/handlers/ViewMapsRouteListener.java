/*
 * Route callback for the map screen. When a route is found it hands the route point lists to
 * RoutePolylineTask on the UI thread; the distance, address, time, title and duration go unused.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActViewMaps;

import com.google.android.gms.maps.model.LatLng;

import app.model.Destination;
import app.model.GeocodeResult2;
import app.model.RouteCallback;

import java.util.HashMap;
import java.util.List;

/**
 * Route callback for the map screen. Only onRouteFound acts; the other events are ignored.
 */
public class ViewMapsRouteListener implements RouteCallback {

    private final ActViewMaps maps;

    public ViewMapsRouteListener(ActViewMaps maps) {
        this.maps = maps;
    }

    @Override
    public void onAddressResolved(RouteResult2 result, LatLng endPoint, String endAddress) {
    }

    @Override
    public void onPositionUpdated(RouteResult2 result, int type, LatLng start, GeocodeResult2 adr) {
    }

    @Override
    public void onDriverAssigned(RouteResult2 result, int type, int progress, String title, String message, Destination dest) {}

    @Override
    public void onRouteFound(RouteResult2 result, int distance, String address, String time, String title, long duration, final List<List<HashMap<String, String>>> routes) {
        // The outer post moves the work to the UI thread; the inner runOnUiThread then runs
        // RoutePolylineTask there at once.
        maps.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // routes is declared final so that the anonymous Runnable can capture it.
                maps.runOnUiThread(new RoutePolylineTask(maps, routes));
            }

        });
    }

}
