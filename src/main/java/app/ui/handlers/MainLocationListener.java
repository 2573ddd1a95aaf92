/*
 * Location callback for the main screen. Once a location is resolved it starts polling with 1500L,
 * then posts MainDataUpdater with the position and the geocoded address to the UI thread.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActMain;

import com.google.android.gms.maps.model.LatLng;

import app.model.Address;
import app.model.LocationCallback;
import app.model.LocationCallback.LocationResult;

public class MainLocationListener implements LocationCallback {

    public final ActMain main;

    public MainLocationListener(ActMain main) {
        this.main = main;
    }

    @Override
    public void onLocationResolved(LocationResult result, LatLng position, Address geocodeResult) {
        ActMain activity = this.main;
        activity.startPolling(1500L);
        ActMain activity1 = this.main;
        activity1.runOnUiThread(new MainDataUpdater(activity1, position, geocodeResult));
    }
}
