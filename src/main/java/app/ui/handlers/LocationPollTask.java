/*
 * Timer task that switches to the main screen's UI thread, reads the user's current position, runs
 * the route animation with that point as both ends, and then cancels the main screen's
 * correctionTimer. When mapEnabled is set, the position comes from the HERE positioning manager's
 * last known fix; otherwise it comes from the Google map's my-location value. A missing position
 * returns early and leaves correctionTimer uncancelled.
 */
package app.ui.handlers;

import android.location.Location;
import android.util.Log;

import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

import com.google.android.gms.maps.model.LatLng;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.PositioningManager;

import java.util.TimerTask;

    public class LocationPollTask extends TimerTask {
        private final ActMain main;

        public LocationPollTask(ActMain main) {
            this.main = main;
        }

        @Override
    public void run() {
        // Map and view calls must run on the UI thread, while TimerTask.run executes on the
        // timer's own background thread.
        main.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (main.googleMap != null || main.hereMap != null) {

                        if(App.session.settings.mapEnabled){
                            // getLastKnownPosition can return null before any fix exists, and that
                            // case is handled by the early return below.
                            GeoPosition geoPosition = PositioningManager.getInstance().getLastKnownPosition();

                            if (geoPosition == null) {
                                return;
                            }

                            main.lastAddressName = null;
                            LatLng userLocation = new LatLng(geoPosition.getCoordinate().getLatitude(), geoPosition.getCoordinate().getLongitude());

                            ActMain.animateRoute(main, userLocation, userLocation);
                            main.correctionTimer.cancel();
                        }else {
                            Location userLocation = main.googleMap.getMyLocation();
                            if (userLocation == null) {
                                return;
                            }

                            main.lastAddressName = null;
                            LatLng userPosition = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
                            ActMain.animateRoute(main, userPosition, userPosition);
                            main.correctionTimer.cancel();
                        }
                    }
                } catch (Exception e) {
                    // Any exception is logged with an empty tag and message and is otherwise
                    // ignored.
                    Log.e("", "");
                }
            }
        });
    }
}
