/*
 * Handles the main screen's location button in two modes, chosen by the button's Integer tag. With
 * tag 0, it fetches the device's last known location and, if one exists, stores it as the activity
 * position and animates the map there. With any other tag, it posts a reset back to the
 * solicitation state on the UI thread.
 */
package app.ui.handlers;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.view.View;

import androidx.core.content.ContextCompat;

import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ResetToSolicitation;
import br.com.telletec.taxion.ui.App;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

public class LocationButtonListener implements View.OnClickListener {

    public final ActMainNew activity;

    public LocationButtonListener(ActMainNew activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // The tag must be an Integer, or the cast and unboxing throw.
        if ((Integer) activity.locationButton.getTag() == 0) {
            FusedLocationProviderClient locationProvider = LocationServices.getFusedLocationProviderClient(App.instance);
            // Returns silently when neither fine nor coarse location permission is granted; either
            // one alone is enough to continue.
            if (ContextCompat.checkSelfPermission(v.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(v.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            Task<Location> locateUser = locationProvider.getLastLocation();
            locateUser.addOnSuccessListener(TaskExecutors.MAIN_THREAD, lastLocation -> {
                // getLastLocation can deliver null when no fix is cached, and then the camera
                // stays where it is. The listener runs on the main thread.
                if (lastLocation != null) {
                    activity.position = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                    activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(activity.position, 19));
                }
            });
        } else {
            activity.runOnUiThread(new ResetToSolicitation(activity, true));
        }
    }
}
