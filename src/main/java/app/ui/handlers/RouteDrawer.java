/*
 * Runnable that draws a ride on the new main map: a destination marker, one marker per stop, and a
 * polyline built from routePoints. routePoints is a list of segments, each a list of maps whose
 * "lat" and "lng" entries are decimal strings. When both origin and destination markers exist, a
 * MarkersReadyTask runs after 500 ms; with no points, an error dialog offers a retry.
 */
package app.ui.handlers;

import android.os.RemoteException;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActMainNew;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import app.model.Assignment;
import app.model.GeocodeResult2;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class RouteDrawer implements Runnable {
    public final ActMainNew activity;
    public final List routePoints;

    public RouteDrawer(ActMainNew activity, List routePoints) {
        this.activity = activity;
        this.routePoints = routePoints;
    }

    @Override
    public void run() {
        ActMainNew main = this.activity;
        GeocodeResult2 destination = main.ride.destination;
        // Without a destination nothing is drawn, not even the route line or the error message.
        if (destination == null) {
            return;
        }
        main.destinationMarker = main.addMarker(
                destination.northEast,
                main.getString(R.string.lbl_taxi),
                "",
                2131231049);
        main = this.activity;
        // Tags carry an Assignment built with 2 here and with 3 for each stop below, together with
        // the matching GeocodeResult2.
        main.destinationMarker.setTag(new Assignment(2, "", main.ride.destination));

        ArrayList<GeocodeResult2> waypoints = this.activity.ride.stops;
        if (waypoints != null) {
            for (GeocodeResult2 waypoint : waypoints) {
                ActMainNew local = this.activity;
                Marker marker = (Marker) local.addMarker(
                        waypoint.northEast,
                        local.getString(R.string.lbl_stop),
                        "",
                        2131231048);
                marker.setTag(new Assignment(3, "", waypoint));
                // Stop markers are kept in main.markers, while the destination marker is stored
                // only in its own field.
                local.markers.add(marker);
            }
        }

        main = this.activity;
        if (main.originMarker != null && main.destinationMarker != null) {
            // The task runs on the Timer's own background thread after 500 ms, not on the UI
            // thread.
            new Timer().schedule(new MarkersReadyTask(main), 500L);
        }

        // Builds the route line from the lat/lng points; without points an error is shown
        if (this.routePoints != null && this.routePoints.size() >= 1) {
            PolylineOptions options = null;
            for (int i = 0; i < this.routePoints.size(); i++) {
                ArrayList<LatLng> coords = new ArrayList<>();
                options = new PolylineOptions();
                List segment = (List) this.routePoints.get(i);
                for (int j = 0; j < segment.size(); j++) {
                    HashMap point = (HashMap) segment.get(j);
                    // Each value must be a String holding a number, such as "-23.5"; anything else
                    // fails the cast or Double.parseDouble with an exception.
                    double lat = Double.parseDouble((String) point.get("lat"));
                    double lng = Double.parseDouble((String) point.get("lng"));
                    coords.add(new LatLng(lat, lng));
                }
                options.addAll(coords);
                // Width 11 and the a_btn color are set on each segment's options.
                options.width(11.0f);
                options.color(this.activity.getResources().getColor(R.color.a_btn));
            }
            GoogleMap map = this.activity.map;
            map.getClass();
            try {
                // A RemoteException from the map call is rethrown as the unchecked
                // RuntimeRemoteException, and a null polyline result throws NullPointerException.
                if (map.a.addPolyline(options) == null) {
                    throw new NullPointerException("null reference");
                }
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        } else {
            ActMainNew failed = this.activity;
            failed.showMessage(3, "Não foi possível carregar a rota!",
                    failed.getString(R.string.lbl_cancel),
                    this.activity.getString(R.string.lbl_try_again2));
        }
    }
}
