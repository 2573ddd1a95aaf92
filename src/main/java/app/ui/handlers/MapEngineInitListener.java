/*
 * Callback for the end of HERE map engine initialization on the main screen. On success it
 * requires a location permission, configures the map and starts positioning. It then either starts
 * a fresh location flow or restores the earlier state, depending on main.restored. On failure it
 * turns off the map, traffic and routing settings and falls back to setupSearchField and setupMap.
 */
package app.ui.handlers;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

import com.google.android.gms.maps.model.LatLng;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.OnEngineInitListener;
import com.here.android.mpa.common.PositioningManager;
import com.here.android.mpa.mapping.Map;

import java.util.Timer;

public class MapEngineInitListener implements OnEngineInitListener {
    public final ActMain main;


    public MapEngineInitListener(final ActMain main) {

        this.main = main;

    }


    public void onEngineInitializationCompleted(OnEngineInitListener.Error error) {

        if (error == OnEngineInitListener.Error.NONE) {

            // Verifica permissões de localização para HERE
            if (Build.VERSION.SDK_INT >= 23 &&
                    ContextCompat.checkSelfPermission(App.instance, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(App.instance, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                return;

            }

            // Prepara o objeto do mapa e atualiza indicador de posição
            this.main.hereMap = this.main.hereMapFragment.getMap();

            // Desabilita níveis estendidos de zoom
            this.main.hereMap.setExtendedZoomLevelsEnabled(false);
            this.main.hereMap.setProjectionMode(Map.Projection.MERCATOR);
            this.main.hereMap.setLandmarksVisible(true);
            this.main.hereMap.setExtrudedBuildingsVisible(true);

            // The position indicator is shown only when the positioning manager reports that it
            // started.
            if (PositioningManager.getInstance().start(PositioningManager.LocationMethod.GPS_NETWORK_INDOOR))
                this.main.hereMapFragment.getPositionIndicator().setVisible(true);

            // Inicia serviço de localização se não iniciou ainda
            if (!this.main.restored) {

                // Carrega as configurações do usuário
                if (App.session.config.checkServices.equals("1"))
                    ActMain.checkLocationServices(this.main);

                LatLng lastPoint = new LatLng(App.session.config.latitude, App.session.config.longitude);
                this.main.runOnUiThread(new MainTextRunnable(this.main, this.main.getString(R.string.lbl_locating)));
                ActMain.toggleViews(this.main, true);

                // A latitude of exactly 0 is treated as "no saved position". In that case the map
                // is not centered and no route update is scheduled.
                if (lastPoint.latitude != 0) {
                    this.main.hereMap.setCenter(new GeoCoordinate(lastPoint.latitude, lastPoint.longitude), Map.Animation.NONE);
                    this.main.hereMap.setZoomLevel(20);
                    this.main.scheduleRouteUpdate(null, lastPoint, 0, false);
                }

                this.main.correctionTimer = new Timer();
                // LocationPollTask first runs 1500 ms after scheduling and then every 4000 ms
                // until correctionTimer is cancelled.
                this.main.correctionTimer.schedule(new LocationPollTask(this.main), 1500, 4000);

            } else {

                ActMain.updateMarkers(this.main, this.main.makers);

                // Reinicia o tracker de gps
                this.main.startPolling(20000);

                // Verifica se deve atualizar o mapa
                if (this.main.editingAddress)
                    this.main.runOnUiThread(new MainRefreshTask2(this.main));

                else {

                    // Integer division truncates to whole seconds. For example, 5200 ms since
                    // lastOrientation gives 5, which passes the > 3 test, while 3900 ms gives 3,
                    // which fails it.
                    final long delayLoad = (System.currentTimeMillis() - this.main.lastOrientation) / 1000;
                    if (delayLoad > 3 && this.main.pendingAction == ActMain.LocationAction.RESTART_LOCATION) {
                        this.main.runOnUiThread(new MainTextRunnable(this.main, this.main.getString(R.string.lbl_locating)));
                        ActMain.toggleViews(this.main, true);

                        // Localiza via rede
                        AppUtils.runOnce(new LatLngTimerTask(this.main, null), 4000);

                    } else
                        this.main.fillAddressSafely();

                }

            }

        } else {

            // The chained assignment sets all three flags to false before the setup calls below
            // read the session.
            App.session.settings.mapEnabled =
                    App.session.settings.showTraffic =
                            App.session.settings.routingEnabled = false;

            this.main.setupSearchField();
            this.main.setupMap();

        }

    }

}
