/*
 * Returns the main screen to request mode on the UI thread. It clears the map and markers,
 * restores the request layout and a plain location button, and starts a new RideRequest that keeps
 * only the previous payment. It is posted by ActMainNew.resetScreen. When asked, it also fetches
 * the last location through CurrentLocationListener, which recentres the map and restarts the
 * vehicle timer.
 */
package br.com.telletec.taxion.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.model.Place2;
import app.model.RideRequest;

import br.com.telletec.taxion.nm.R;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

public class ResetToSolicitation implements Runnable {

    public final ActMainNew activity;
    public final boolean updateLocation;

    public ResetToSolicitation(ActMainNew activity, boolean updateLocation) {
        this.activity = activity;
        this.updateLocation = updateLocation;
    }

    @Override
    public void run() {
        activity.actionScreen = ActMainNew.ActionScreen.SOLICITATION;
        // map must already be ready, since clear is called without a null check.
        activity.map.clear();
        activity.markers.clear();
        activity.findViewById(R.id.cardOrigin).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.cardFavorite).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.lytFooter).setVisibility(View.GONE);
        activity.findViewById(R.id.lytBoxDateScheduled).setVisibility(View.GONE);
        activity.getSupportActionBar().show();
        activity.findViewById(R.id.cardActionBar).setVisibility(View.VISIBLE);
        activity.locationButton.setTag(0);
        // Tag 0 puts the location button back in request mode, matching the tag set in onCreate.
        activity.locationButton.setImageResource(2131231008);
        // The payment carries over into the fresh ride with verified cleared, so the chosen method
        // survives the reset.
        Place2 payment = activity.ride.payment;
        if(payment != null){
            payment.verified = false;
        }
        activity.ride = new RideRequest();
        activity.ride.payment = payment;
        if (updateLocation) {
            FusedLocationProviderClient client =
                    LocationServices.getFusedLocationProviderClient(App.instance);
            // Without either location permission, run returns here and the final estimate
            // visibility call is skipped. Without updateLocation, that call still runs.
            if (ContextCompat.checkSelfPermission(App.instance,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(App.instance,
                            Manifest.permission.ACCESS_COARSE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED) {
                return;
            }
            client.getLastLocation().addOnSuccessListener(new CurrentLocationListener(ResetToSolicitation.this));
        }
        // Shows the distance and duration box in its loading state, with progress bars instead of
        // estimate texts.
        activity.setEstimatedVisibility(false, true);
    }
}
