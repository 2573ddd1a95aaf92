/*
 * When run, asks the main activity to schedule a route update between the stored source and
 * destination with no delay and a final argument of true.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActMain;

import com.google.android.gms.maps.model.LatLng;

public class MapMoveTask implements Runnable {
    private final ActMain activity;
    private final LatLng from;
    private final LatLng to;

    
    public MapMoveTask(ActMain activity, LatLng source, LatLng destination) {
        this.activity = activity;
        this.from = source;
        this.to = destination;
    }

    @Override
    public void run() {
        activity.scheduleRouteUpdate(from, to, 0, true);
    }
}
