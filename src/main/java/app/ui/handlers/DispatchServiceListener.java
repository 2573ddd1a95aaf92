/*
 * Receives dispatch service events and hands the UI work to the dispatch activity through
 * runOnUiThread. A finished dispatch reloads the history list and a message goes to
 * DispatchDelayedRunnable. A response stores the ride, builds a taxi marker from the ride's route
 * and then shows the ride.
 */
package app.ui.handlers;

import android.util.Log;

import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.SerDispatch;

import com.google.android.gms.maps.model.LatLng;

import app.model.Payment;
import app.model.Place3;

public class DispatchServiceListener implements SerDispatch.DispatchListener {

    public final ActDispatch dispatch;

    public DispatchServiceListener(ActDispatch dispatch) {
        this.dispatch = dispatch;
    }

    @Override
    public void onFinish() {
        this.dispatch.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // History is reloaded before the adapter is notified, so the list redraws with the
                // new data.
                dispatch.loadHistory();
                dispatch.historyAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onMessage(String aMessage, boolean showDialog) {
        ActDispatch activity = this.dispatch;
        activity.runOnUiThread(new DispatchDelayedRunnable(activity, aMessage, showDialog));
    }

    @Override
    public void onResponse(Payment aRide) {
        StringBuilder sb = new StringBuilder();
        sb.append("onDispatch: ");
        sb.append(aRide != null ? aRide.toString() : null);
        Log.i(dispatch.tag, sb.toString());
        // The previous tracked vehicle is saved here even when aRide is null, before any
        // replacement below.
        dispatch.currentVehicle = dispatch.trackedVehicle;
        if (aRide != null) {
            dispatch.ride = aRide;
            if (aRide.routePoints != null) {
                // place the taxi at the last reported position of the route
                dispatch.trackedVehicle = new Place3();
                dispatch.trackedVehicle.type = 2131231049;
                dispatch.trackedVehicle.name = "TAXI";
                // The last route point gives the position; for a route of 3 points that is index
                // 2.
                dispatch.trackedVehicle.location = new LatLng(aRide.routePoints.get(aRide.routePoints.size() - 1).latitude, aRide.routePoints.get(aRide.routePoints.size() - 1).longitude);
            }
            ActDispatch activity = dispatch;
            activity.runOnUiThread(new ShowRideRunnable(activity, aRide, true));
        }
    }
}
