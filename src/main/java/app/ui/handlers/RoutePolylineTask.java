/*
 * Runnable that finishes the route display on the view-maps screen. It adds the destination marker
 * and, when both origin and destination markers exist, schedules a camera fit. It then turns the
 * route lists into a polyline drawn on the map, or shows a toast when no route arrived.
 */
package app.ui.handlers;

import android.os.RemoteException;
import android.widget.Toast;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActViewMaps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class RoutePolylineTask implements Runnable {

    public final ActViewMaps mapsActivity;
    public final List routes;

    public RoutePolylineTask(final ActViewMaps mapsActivity, final List routes) {

        this.mapsActivity = mapsActivity;
        this.routes = routes;

    }

    @Override
    public void run() {

        // Criação dos pontos (2131231049: id do drawable do marcador)
        this.mapsActivity.destinyPoint = new app.model.MarkerHolder(1, ActViewMaps.createMarker(this.mapsActivity, this.mapsActivity.destiny, this.mapsActivity.getString(R.string.lbl_taxi), "", 2131231049));
        if (this.mapsActivity.originPoint != null && this.mapsActivity.destinyPoint != null) {
            // MapsFitBoundsTask runs once, 500 ms later, on a new Timer's thread.
            new Timer().schedule(new MapsFitBoundsTask(this.mapsActivity), 500);
        }

        // Verifica se tem rotas
        PolylineOptions lineOptions = null;
        // A null or empty route list skips drawing and only shows the "could not load" toast.
        if (this.routes != null && this.routes.size() >= 1) {

            int counter = 0;

            // Fetching all the points in i-th route
            for (; counter < this.routes.size(); counter++) {
                final ArrayList<LatLng> points = new ArrayList<>();
                lineOptions = new PolylineOptions();

                // Each route is a List of HashMaps. Each map holds "lat" and "lng" as Strings.
                final List path = (List) this.routes.get(counter);
                int counter2 = 0;

                while (counter2 < path.size()) {
                    final HashMap point = (HashMap) path.get(counter2);

                    // The values are parsed as text, so a non-numeric value throws
                    // NumberFormatException and a non-String value throws ClassCastException. For
                    // example, {"lat":"-23.55","lng":"-46.63"} becomes LatLng(-23.55, -46.63).
                    final double lat = Double.parseDouble((String) point.get("lat"));
                    final double lng = Double.parseDouble((String) point.get("lng"));

                    points.add(new LatLng(lat, lng));

                    counter2++;
                }

                // Adding all the points in the route to LineOptions
                lineOptions.addAll(points);
                // Each route gets a fresh PolylineOptions with width 22 and the a_btn color from
                // resources.
                lineOptions.width(22.0F);
                lineOptions.color(this.mapsActivity.getResources().getColor(R.color.a_btn));
            }

            // Desenhando polyline no mapa
            final GoogleMap googleMap = this.mapsActivity.googleMap;
            try {
                // A null result from adding the polyline is turned into a NullPointerException,
                // and a RemoteException is rethrown as RuntimeRemoteException.
                if (googleMap.a.addPolyline(lineOptions) == null)
                    throw new NullPointerException("null reference");
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        } else
            Toast.makeText(this.mapsActivity.getBaseContext(), "Não foi possível carregar!", Toast.LENGTH_SHORT).show();

    }

}
