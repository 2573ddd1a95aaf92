/*
 * Handles the locate button on ActMain by taking the last known position and asking the activity
 * to resolve it. The source depends on App.session.settings.mapEnabled: the HERE
 * PositioningManager when true, the activity's locationHelper otherwise. A missing position, or
 * any exception, including a null App.session, ends in showLocationUnavailable instead of a
 * request.
 */
package app.ui.handlers;

import android.location.Location;
import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

import com.google.android.gms.maps.model.LatLng;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.PositioningManager;

public class LocateClickListener implements View.OnClickListener {
    private final ActMain main;

    public LocateClickListener(ActMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        try {
            // App.settings is cleared before each lookup, even when no position is found.
            App.settings = null;
            ActMain.showMessage(main, main.getString(R.string.lbl_locating));
            ActMain.toggleViews(main, true);
            LatLng last = null;
            if (App.session.settings.mapEnabled) {
                GeoPosition position = PositioningManager.getInstance().getLastKnownPosition();
                if (position != null) {
                    last = new LatLng(position.getCoordinate().getLatitude(), position.getCoordinate().getLongitude());
                }
            } else {
                Location location = main.locationHelper.getLastLocation();
                if (location != null) {
                    last = new LatLng(location.getLatitude(), location.getLongitude());
                }
            }
            if (last != null) {
                // Only a non-null coordinate reaches requestCurrentLocation; the locating message
                // and toggled views are left for that path to handle.
                main.requestCurrentLocation(last);
            } else {
                ActMain.showLocationUnavailable(main);
            }
        } catch (Exception e) {
            ActMain.showLocationUnavailable(main);
        }
    }
}
