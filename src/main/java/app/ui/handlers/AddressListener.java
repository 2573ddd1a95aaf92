/*
 * Forwards position updates from route callbacks to the address screen. Only onPositionUpdated
 * acts: it passes the mode and geocode result to ActAddress.postAddressUpdate. The route result
 * and point are not used, and the address, route and driver callbacks take no action.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActAddress;

import app.model.Destination;
import app.model.GeocodeResult2;
import app.model.RouteCallback;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;
import java.util.List;

public class AddressListener implements RouteCallback {

    /**
     * Screen that receives every forwarded position update.
     */
    public final ActAddress addressActivity;

    public AddressListener(ActAddress addressActivity) {
        this.addressActivity = addressActivity;
    }

    @Override
    public void onPositionUpdated(RouteResult2 result, int mode, LatLng point, GeocodeResult2 geocodeResult2) {
        ActAddress.postAddressUpdate(addressActivity, mode, geocodeResult2);
    }

    @Override
    public void onAddressResolved(RouteResult2 result, LatLng point, String address) {

    }

    @Override
    public void onRouteFound(RouteResult2 result, int mode, String origin, String destination, String distanceText, long distance, List<List<HashMap<String, String>>> paths) {

    }

    @Override
    public void onDriverAssigned(RouteResult2 result, int mode, int status, String driverName, String position, Destination address) {

    }
}
