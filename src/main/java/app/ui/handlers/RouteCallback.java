/*
 * Route callback for the main screen. A found route dismisses any showing main dialog and queues
 * RouteDrawer with the route data on the UI thread. A position update dismisses the main dialog,
 * and for status 10 only it sets the ride origin and moves the ride on, or shows an error when the
 * result is not SUCCESS. A driver assignment stores distance and duration on the ride.
 */
package app.ui.handlers;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.App;

import com.google.android.gms.maps.model.LatLng;

import app.model.Destination;
import app.model.GeocodeResult2;
import app.model.Place2;
import app.model.RideRequest;

import java.util.HashMap;
import java.util.List;

    public class RouteCallback implements app.model.RouteCallback {

    private final ActMainNew activity;

    public RouteCallback(ActMainNew activity) {
        this.activity = activity;
    }

    @Override
    public void onAddressResolved(RouteResult2 result, LatLng latLng, String address) {
    }

    @Override
    public void onRouteFound(RouteResult2 result, int calculateDistance, String distance, String duration, String timeLeft, long arrivingTime, List<List<HashMap<String, String>>> routeData) {

        // verifica se há um dialog exibido
        if (activity.mainDialog != null && activity.mainDialog.isShowing()) {
            activity.mainDialog.dismiss();
        }

        activity.runOnUiThread(new RouteDrawer(activity, routeData));
    }

    @Override
    public void onPositionUpdated(RouteResult2 result, int status, LatLng firstPosition, GeocodeResult2 address) {
        // This dismisses without a null or isShowing check, so mainDialog must already be set when
        // this callback arrives.
        activity.mainDialog.dismiss();

        switch (status) {
            case 10:
                if (result == RouteResult2.SUCCESS) {
                    RideRequest ride = activity.ride;
                    ride.origin = address;
                    Place2 place = ride.payment;
                    // Branch order matters. With a payment place and directRequest off, the route
                    // state is shown. With directRequest on and the place's latitude equal to the
                    // current position's, payment opens with 2006. With no place or a different
                    // latitude, status 2006 is posted.
                    if (place != null && !App.session.settings.directRequest) {
                        activity.showRouteState(ride);
                    } else if (place != null && activity.position.latitude == place.location.latitude) {
                        activity.openPayment(2006);
                    } else {
                        ActMainNew.postStatus(activity, 2006, true);
                    }
                } else {
                    activity.showMessage(4, "Não foi possível carregar a solicitação, tente novamente!", null, activity.getString(R.string.lbl_ok));
                }
                break;
        }
    }

    @Override
    public void onDriverAssigned(RouteResult2 result, int status, int callId, String distance, String duration, Destination destination) {
        // The ride keeps the route distance and duration before the estimate is shown.
        activity.ride.distance = distance;
        activity.ride.duration = duration;

        activity.updateRideInfo(callId, distance, duration);
    }
}
