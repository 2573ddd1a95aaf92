/*
 * Switches the main map to the black car type. It shows the taxi-unavailable notice, clears every
 * map overlay when a map exists, applies CarType.BLACK and restarts polling with a zero delay.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActMain;

import com.google.android.gms.maps.GoogleMap;

public class BlackTaxiClickListener implements View.OnClickListener {

    public final ActMain activity;

    public BlackTaxiClickListener(ActMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ActMain.showTaxiUnavailable(activity);
        GoogleMap googleMap = activity.googleMap;
        // When googleMap is null, clearing is skipped but the car type still changes and polling
        // restarts.
        if (googleMap != null) {
            googleMap.clear();
        }
        activity.applyCarType(ActMain.CarType.BLACK);
        activity.startPolling(0L);
    }
}
