/*
 * Works like the yellow-taxi click handlers but first shows ActMain's taxi-unavailable notice. It
 * then clears the map if present, applies the BLACK car type and restarts polling with 0L.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActMain;

public class TopTaxiClickListener implements View.OnClickListener {

    public final ActMain mainActivity;

    public TopTaxiClickListener(ActMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        ActMain.showTaxiUnavailable(mainActivity);
        if (mainActivity.googleMap != null) {
            mainActivity.googleMap.clear();
        }
        mainActivity.applyCarType(ActMain.CarType.BLACK);
        mainActivity.startPolling(0L);
    }
}
