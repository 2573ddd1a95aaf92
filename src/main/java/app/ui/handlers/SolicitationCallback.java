/*
 * Route callback for the solicitation screen that acts only when a driver is assigned; the
 * address, route and position callbacks are ignored.
 */
package app.ui.handlers;

import app.model.Destination;
import app.model.GeocodeResult2;
import app.model.RouteCallback;
import br.com.telletec.taxion.ui.ActSolicitation;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;
import java.util.List;

public class SolicitationCallback implements RouteCallback {

    public final ActSolicitation activity;

    public SolicitationCallback(ActSolicitation activity) {
        this.activity = activity;
    }

    @Override
    public void onAddressResolved(RouteResult2 result, LatLng location, String address) {

    }

    @Override
    public void onRouteFound(RouteResult2 result, int requestId, String points, String complete, String distance, long duration, List<List<HashMap<String, String>>> routes) {

    }

    @Override
    public void onPositionUpdated(RouteResult2 result, int movement, LatLng location, GeocodeResult2 address) {

    }

    @Override
    public void onDriverAssigned(RouteResult2 result, int requestId, int distanceMeters, String distance, String duration, app.model.Destination driver) {

        // The assignment is copied into the activity fields before updateEstimate is called.
        // distanceMeters goes into travelMode, the driver Destination into routeEndPoint, and the
        // distance and duration text are stored as given.
        activity.travelMode = distanceMeters;
        activity.distance = distance;
        activity.duration = duration;
        activity.routeEndPoint = driver;
        activity.updateEstimate(distanceMeters, distance, duration, driver);
    }
}
