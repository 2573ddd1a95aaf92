/*
 * Runnable that clears the dispatch controller's pending requests and then loads nearby taxis for
 * the held id and location. It sends the coordinates as strings along with the ordinal of
 * ActMain.carType.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActMain;

import com.google.android.gms.maps.model.LatLng;

public class TaxiRefreshRunnable implements Runnable {
    public final int id;
    public final ActMain main;
    public final LatLng location;

    public TaxiRefreshRunnable(ActMain main2, int id2, LatLng location2) {
        main = main2;
        id = id2;
        location = location2;
    }

    @Override
    public final void run() {
        main.dispatchController.clearRequests();
        // carType is static and read when run executes, so it reflects the type current at that
        // moment.
        main.dispatchController.loadNearby(0, id, String.valueOf(location.latitude), String.valueOf(location.longitude), false, ActMain.carType.ordinal(), false);
    }
}
