/*
 * Handles the last-known-location result on the main screen. A null location dismisses the main
 * dialog and opens the address screen. Otherwise the position is stored and matched to the nearest
 * favorite. With no match, a geocode is requested under the given request code; with a match, it
 * becomes the ride's origin and the flow goes on to payment, a status post or the route state.
 */
package app.ui.handlers;

import android.location.Location;

import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.App;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;

import app.model.GeocodeResult2;
import app.model.RideRequest;

public class MainLocationSuccessListener implements OnSuccessListener {

    private final ActMainNew main;
    private final int requestCode;

    public MainLocationSuccessListener(ActMainNew main, int requestCode) {
        this.main = main;
        this.requestCode = requestCode;
    }

    @Override
    public void onSuccess(Object object) {
        // The raw OnSuccessListener hands over an Object, so this cast assumes the task yields a
        // Location.
        Location location = (Location) object;
        if (location != null) {
            main.position = new LatLng(location.getLatitude(), location.getLongitude());

            GeocodeResult2 res = ActMainNew.findNearestFavorite(main, main.position);

            if (res == null) {
                main.routeController.requestGeocode(requestCode, main.position);
            } else {
                // rideTemp is the same object as main.ride, so setting origin changes the
                // activity's ride.
                RideRequest rideTemp = main.ride;
                rideTemp.origin = res;
                GeocodeResult2 dest = rideTemp.destination;
                if (dest == null || App.session.config.skipRouteState) {
                    // Only latitudes are compared; equal latitudes with different longitudes still
                    // open payment.
                    if (dest != null && main.position.latitude == dest.northEast.latitude)
                        main.openPayment(2006);
                    else
                        ActMainNew.postStatus(main, 2006, true);
                } else
                    main.showRouteState(rideTemp);
            }
        } else {
            main.mainDialog.dismiss();
            main.openAddressScreen(2000, 1, 2, null);
        }
    }

}
