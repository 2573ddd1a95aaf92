/*
 * On click, reads the device's last known location, stores it on the main activity when there is
 * one and then opens the address screen. Without fine or coarse location permission the click does
 * nothing.
 */
package app.ui.handlers;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.App;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.TaskExecutors;

public class MainLocationClickListener implements View.OnClickListener {

    private final ActMainNew activity;

    public MainLocationClickListener(ActMainNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A new client is built on each click from the application context rather than the
        // activity.
        FusedLocationProviderClient locationProvider = new FusedLocationProviderClient(App.instance);
        // Either permission is enough; only when both are missing does the click return, with no
        // feedback.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The listener runs on the main thread, so it may write activity.position and open a
        // screen directly.
        locationProvider.getLastLocation().addOnSuccessListener(TaskExecutors.MAIN_THREAD, location -> {
            if (location != null) {
                activity.position = new LatLng(location.getLatitude(), location.getLongitude());
            }
            // Runs even for a null location, in which case the previously stored position is kept.
            activity.openAddressScreen(2000, 1, 2, null);
        });
    }

}
