/*
 * Sets up the main screen once its map is ready: it stores the map on the activity, stops early
 * when location permission is missing, turns on the my-location layer and map options, and
 * installs a marker click handler. It then takes one of two paths. On a fresh start it shows a
 * locating message, centers on the configured coordinates and starts a location poll timer. When
 * the activity was restored it redraws markers, restarts polling and then refreshes, relocates or
 * refills the address.
 */
package app.ui.handlers;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;

import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.Timer;

public class MainLocationReadyCallback implements OnMapReadyCallback {

    private final ActMain main;

    public MainLocationReadyCallback(ActMain main) {
        this.main = main;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        main.googleMap = googleMap;
        // The map is stored before this check, so without permission the activity keeps the map
        // but none of the setup below runs. Below API 23 the check is skipped.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(App.instance, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(App.instance, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        main.googleMap.setMyLocationEnabled(true);
        main.googleMap.getUiSettings().d(false);
        main.googleMap.getUiSettings().e(true);
        main.googleMap.getUiSettings().b(false);
        main.googleMap.getUiSettings().c(false);

        // Upper-casing first makes the match case-insensitive, so "t1" also selects the terrain
        // map.
        if (App.instance.getString(R.string.code_business).toUpperCase().equals("T1")) {
            main.googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        }

        if (main.googleMap != null) {
            main.googleMap.getUiSettings().a(false);
        }

        main.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            // Returning true consumes the click, so the map's default marker handling does not run
            // after the info window is shown.
            @Override
            public boolean onMarkerClick(Marker marker) {
                try {
                    marker.a.showInfoWindow();
                    return true;
                } catch (RemoteException e) {
                    // The checked RemoteException is wrapped in an unchecked one because
                    // onMarkerClick cannot declare it.
                    throw new RuntimeRemoteException(e);
                }
            }
        });

        if (!main.restored) {
            if (App.session.config.checkServices.equals("1")) {
                ActMain.checkLocationServices(main);
            }

            // Coordinates come from the session config. A latitude of exactly 0 counts as unset;
            // then the camera is not moved and no route update is scheduled.
            LatLng latLng = new LatLng(App.session.config.latitude, App.session.config.longitude);
            String ver = main.getString(R.string.lbl_locating);
            main.runOnUiThread(new MainTextRunnable(main, ver));

            ActMain.toggleViews(main, true);
            if (latLng.latitude != 0d) {
                // Zoom level 14, applied at once without animation.
                main.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
                main.scheduleRouteUpdate(null, latLng, 0, false);
            }

            main.correctionTimer = new Timer();
            // The first poll comes after 1.5 s, then one every 4 s, on the timer kept on the
            // activity.
            main.correctionTimer.schedule(new LocationPollTask(main), 1500l, 4000l);
        } else {
            ActMain.updateMarkers(main, main.makers);
            main.startPolling(20000l);

            if (main.editingAddress) {
                main.runOnUiThread(new MainRefreshTask2(main));
            } else {
                // Milliseconds since the last orientation. Integer division makes 3999 ms give 3,
                // which fails the check, so at least 4000 ms must pass.
                long dif = System.currentTimeMillis() - main.lastOrientation;

                if (dif / 1000 > 3 && main.pendingAction == ActMain.LocationAction.RESTART_LOCATION) {
                    String ver = main.getString(R.string.lbl_locating);
                    main.runOnUiThread(new MainTextRunnable(main, ver));

                    ActMain.toggleViews(main, true);

                    // A one-shot relocation 4 s later, after the locating message and the view
                    // toggle are shown.
                    AppUtils.runOnce(new LatLngTimerTask(main, null), 4000);
                } else {
                    main.fillAddressSafely();
                }
            }
        }
    }

}
