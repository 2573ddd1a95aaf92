/*
 * Requests a route for the current ride from origin to destination through its stops. Each point
 * is written as "lat,lng" taken from its northEast coordinate.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActMainNew;

import app.model.GeocodeResult2;
import common.text.StringUtils;

import java.util.ArrayList;

public class MapRouteUpdater implements Runnable {
    public final ActMainNew mainNew;

    @Override
    public void run() {
        ArrayList<GeocodeResult2> stops = mainNew.ride.stops;
        // Monta as paradas no formato "via:lat,lng|via:lat,lng"
        StringBuilder builder = new StringBuilder();
        String via;
        // Two stops at (1,2) and (3,4) build "via:1,2|via:3,4|", and the substring drops the
        // trailing "|". Null or empty stops send via as null.
        if (stops != null && stops.size() > 0) {
            for (GeocodeResult2 stop : stops) {
                builder.append(StringUtils.newBuilder("via:").append(stop.northEast.latitude).append(",").append(stop.northEast.longitude).append("|").toString());
            }
            via = builder.toString().substring(0, builder.toString().length() - 1);
        } else {
            via = null;
        }
        mainNew.routeController.requestDirectionsVia(-2,
                mainNew.ride.origin.northEast.latitude + "," + mainNew.ride.origin.northEast.longitude,
                mainNew.ride.destination.northEast.latitude + "," + mainNew.ride.destination.northEast.longitude,
                via);
    }

    public MapRouteUpdater(ActMainNew mainNew) {
        this.mainNew = mainNew;
    }
}
