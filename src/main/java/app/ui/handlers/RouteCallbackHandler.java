/*
 * Receives route callbacks for the main screen. Only a resolved address causes any action; the
 * route, position and driver callbacks do nothing.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActMain;

import app.model.GeocodeResult2;
import app.model.Destination;
import app.model.RouteCallback;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;
import java.util.List;

public class RouteCallbackHandler implements RouteCallback {

    private final ActMain activity;

    public RouteCallbackHandler(ActMain activity) {
        this.activity = activity;
    }

    @Override
    public void onRouteFound(RouteCallback.RouteResult2 sender, int ran, String nameOrigin, String nameDest, String text, long value, List<List<HashMap<String, String>>> routes) {
    }

    @Override
    public void onPositionUpdated(RouteCallback.RouteResult2 sender, int index, LatLng location, GeocodeResult2 geocode) {
    }

    @Override
    public void onAddressResolved(RouteCallback.RouteResult2 sender, LatLng latLng, String address) {
        // Polling restarts with a 1500 delay. runOnUiThread then has MainDataUpdater apply the
        // coordinates and address on the UI thread, whichever thread delivered the callback.
        this.activity.startPolling(1500L);
        this.activity.runOnUiThread(new MainDataUpdater(this.activity, latLng, address));
    }

    @Override
    public void onDriverAssigned(RouteCallback.RouteResult2 sender, int ran, int status, String driver, String username, Destination dest) {
    }

}
