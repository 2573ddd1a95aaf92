/*
 * Runnable that asks the main screen for a route update with the same point as both ends, a 3000
 * value and true; any exception is printed to standard output and dropped.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActMain;

import com.google.android.gms.maps.model.LatLng;

public class MapCenterRunnable implements Runnable {
    public final ActMain activity;
    public final LatLng location;

    public MapCenterRunnable(ActMain activity, LatLng location) {
        this.activity = activity;
        this.location = location;
    }

    @Override
    public void run() {
        try {
            this.activity.scheduleRouteUpdate(this.location, this.location, 3000, true);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }
}
