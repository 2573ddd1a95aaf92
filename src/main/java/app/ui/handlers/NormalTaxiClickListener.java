/*
 * Runs the same steps as MotoboyClickListener. It clears the map if ActMain has one, selects the
 * YELLOW car type, then restarts polling with 0L.
 */
package app.ui.handlers;

import com.google.android.gms.maps.GoogleMap;

import android.view.View;

import br.com.telletec.taxion.ui.ActMain;

public class NormalTaxiClickListener implements View.OnClickListener {
    public final ActMain main;

    public NormalTaxiClickListener(ActMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        GoogleMap googleMap = this.main.googleMap;
        if (googleMap != null) {
            googleMap.clear();
        }
        this.main.applyCarType(ActMain.CarType.YELLOW);
        this.main.startPolling(0L);
    }
}
