/*
 * A TimerTask that, when the timer fires, asks the main screen to request the current location for
 * a LatLng captured when the task was built.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActMain;

import com.google.android.gms.maps.model.LatLng;

import java.util.TimerTask;

public class LatLngTimerTask extends TimerTask {
    private final ActMain main;
    private final LatLng latLng;

    public LatLngTimerTask(ActMain main, LatLng latLng) {
        this.main = main;
        this.latLng = latLng;
    }

    @Override
    public void run() {
        // This runs on the Timer's thread, not the UI thread.
        main.requestCurrentLocation(latLng);
    }
}
