/*
 * Switches the main map to the CAMIONETA car type. It clears any drawn map items, applies the type
 * and restarts polling with a 0 argument.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActMain;

public class MainCamionetaClickListener implements View.OnClickListener {
    private final ActMain main;

    public MainCamionetaClickListener(ActMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        // googleMap may still be null before the map is ready, so clearing is skipped then.
        if (main.googleMap != null) {
            main.googleMap.clear();
        }
        main.applyCarType(ActMain.CarType.CAMIONETA);
        main.startPolling(0L);
    }
}
