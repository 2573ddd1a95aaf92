/*
 * Click handler that switches the main map to the YELLOW car type, then restarts car polling for
 * that type.
 */
package app.ui.handlers;

import com.google.android.gms.maps.GoogleMap;

import android.view.View;

import br.com.telletec.taxion.ui.ActMain;

public class MainYellowClickListener implements View.OnClickListener {
    public final ActMain main;

    public MainYellowClickListener(ActMain main2) {
        main = main2;
    }

    @Override
    public final void onClick(View v) {
        // googleMap may be null. Selects YELLOW, then refreshes cars with 0L.
        GoogleMap w = main.googleMap;
        if (w != null) {
            // Clearing first drops everything drawn on the map for the previous type.
            w.clear();
        }
        main.applyCarType(ActMain.CarType.YELLOW);
        main.startPolling(0L);
    }
}
