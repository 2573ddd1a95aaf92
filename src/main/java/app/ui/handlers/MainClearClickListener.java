package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActMain;

/**
 * On click, clears the map if it exists, since it is null until loaded. It then resets the car
 * type to YELLOW and restarts polling with a 0 delay.
 */
public class MainClearClickListener implements View.OnClickListener {

    private final ActMain main;

    public MainClearClickListener(ActMain main) {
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
