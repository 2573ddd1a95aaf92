/*
 * Handles a click by clearing the map markers when ActMain has a map, switching to the YELLOW car
 * type and restarting polling with 0L.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActMain;

public class MotoboyClickListener implements View.OnClickListener {

    private final ActMain main;

    public MotoboyClickListener(ActMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        if (this.main.googleMap != null) {
            this.main.googleMap.clear();
        }
        this.main.applyCarType(ActMain.CarType.YELLOW);
        this.main.startPolling(0L);
    }
}
