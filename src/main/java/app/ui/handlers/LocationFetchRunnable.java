package app.ui.handlers;

import androidx.core.content.ContextCompat;
import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import br.com.telletec.taxion.ui.ActSplashNew;

/**
 * Reads the device's last known location from the fused location client and passes it to
 * sendLocation on the dispatch controller. The coordinates go as strings, along with the stored
 * request code, showDialog and finishOnFail flags. When no location is cached, fixed coordinates
 * are sent instead, so a success always produces one sendLocation call.
 */
public class LocationFetchRunnable implements Runnable {

    private final ActSplashNew activity;
    private final int requestCode;
    private final boolean showDialog;
    private final boolean finishOnFail;

    public LocationFetchRunnable(ActSplashNew activity, int requestCode, boolean showDialog, boolean finishOnFail) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.showDialog = showDialog;
        this.finishOnFail = finishOnFail;
    }

    @Override
    public void run() {
        e.e.a.b.e.l.a_2.g_2<e.e.a.b.h.f.o> locationApi = e.e.a.b.i.c_2.a;
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this.activity);
        // 0 is PERMISSION_GRANTED. The method returns silently only when both fine and coarse
        // location are denied; either one is enough to continue.
        if (ContextCompat.checkSelfPermission(this.activity, "android.permission.ACCESS_FINE_LOCATION") != 0
                && ContextCompat.checkSelfPermission(this.activity, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            return;
        }

        // The listener is scoped to the activity, so Play services drop it once the activity
        // stops. A failed task has no listener here, and then nothing is sent.
        fusedLocationClient.getLastLocation().addOnSuccessListener(this.activity, new OnSuccessListener() {

            @Override
            public void onSuccess(Object result) {
                Location location = (Location) result;
                if (location != null) {
                    // String.valueOf turns a latitude of -22.9 into "-22.9". The 0 arguments are
                    // passed as given.
                    LocationFetchRunnable.this.activity.dispatchController.sendLocation(0, LocationFetchRunnable.this.requestCode, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), LocationFetchRunnable.this.showDialog, 0, LocationFetchRunnable.this.finishOnFail);
                } else {
                    // No last known location: fall back to a fixed default position
                    LocationFetchRunnable.this.activity.dispatchController.sendLocation(0, LocationFetchRunnable.this.requestCode, "-22.924298", "-43.223257", LocationFetchRunnable.this.showDialog, 0, LocationFetchRunnable.this.finishOnFail);
                }
            }
        });
    }
}
