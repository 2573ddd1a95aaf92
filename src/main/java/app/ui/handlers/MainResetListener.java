/*
 * On tap, clears the map when one exists, switches the main screen back to the yellow car type and
 * restarts polling with a zero delay.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActMain;

public class MainResetListener implements View.OnClickListener {

    private final ActMain activity;

    public MainResetListener(ActMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.googleMap != null) {
            this.activity.googleMap.clear();
        }
        this.activity.applyCarType(ActMain.CarType.YELLOW);
        this.activity.startPolling(0L);
    }

}
