/*
 * Shows a trip's origin and destination on a map, with buttons to confirm or change the
 * destination. settings.mapEnabled picks the HERE map fragment or the Google map fragment and
 * hides the other, and the matching init callback is registered only on a fresh start.
 * Coordinates, labels and distance info come from the intent or the saved bundle. RouteListener
 * draws a calculated HERE route, fits the map to it, and then lowers the zoom once.
 */
package br.com.telletec.taxion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.nm.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.here.android.mpa.mapping.AndroidXMapFragment;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapRoute;
import com.here.android.mpa.routing.CoreRouter;
import com.here.android.mpa.routing.RouteResult;
import com.here.android.mpa.routing.RoutingError;

import app.address.controller.RouteApi;
import app.ui.handlers.ConfirmClick;
import app.ui.handlers.HereMapInitCallback;
import app.ui.handlers.MapReadyCallback;
import app.ui.handlers.ViewMapsCancelListener;
import app.ui.handlers.ViewMapsRouteListener;
import app.model.DistanceInfo;
import app.model.MarkerHolder;
import app.util.AppUtils;


import java.util.List;
import java.util.TimerTask;

public class ActViewMaps extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;
    public MarkerHolder originPoint;
    public MarkerHolder destinyPoint;
    public Button confirmButton;
    public Button changeButton;
    public TextView originView;
    public TextView destinyView;
    /**
     * Holds the listener list that onCreate fills with a ViewMapsRouteListener.
     */
    public RouteApi listeners = new RouteApi();

    public GoogleMap googleMap;
    public SupportMapFragment mapFragment;

    public Map hereMap;
    public AndroidXMapFragment hereMapFragment;

    public LatLng origin;
    public LatLng destiny;
    public LatLngBounds.Builder boundsBuilder;

    public LatLng startPoint;
    public DistanceInfo distanceInfo;

    public String originText;
    public String destinyText;

    /**
     * Adds a marker to googleMap, which must already be set. The color argument is used as a
     * drawable resource id for the icon.
     */
    public static Marker createMarker(ActViewMaps maps, LatLng markerPosition, String title, String snippet, int color) {
        GoogleMap map = maps.googleMap;
        MarkerOptions options = new MarkerOptions();
        options.position(markerPosition);
        options.title(title);
        options.snippet(snippet);
        options.icon(BitmapDescriptorFactory.fromResource(color));

        return map.addMarker(options);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this runs first; failures
        // are ignored.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception ex) {
        }

        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        AppUtils.applyConfiguration();
        setContentView(R.layout.lyt_sus_view_maps);

        try {
            originView = (TextView) findViewById(R.id.txtOrigin);
            destinyView = (TextView) findViewById(R.id.txtDestination);
            confirmButton = (Button) findViewById(R.id.btnConfirmDestiny);
            changeButton = (Button) findViewById(R.id.btnChangeDestiny);
        } catch (Exception ex) {
        }

        try {
            confirmButton.setOnClickListener(new ConfirmClick(this));
            changeButton.setOnClickListener(new ViewMapsCancelListener(this));
        } catch (Exception ex) {
        }

        // Map callbacks are registered only on a fresh start; on recreation, mapFragment and
        // hereMapFragment stay null here.
        if (savedInstanceState == null) {
            // true selects HERE and false selects Google. Each branch hides the other container,
            // and lookup failures are swallowed.
            if (App.session.settings.mapEnabled) {
                //here maps
                findViewById(R.id.map).setVisibility(View.GONE);
                findViewById(R.id.mapHere).setVisibility(View.VISIBLE);
                try {
                    hereMapFragment = (AndroidXMapFragment) getSupportFragmentManager().H(R.id.mapHere);
                    hereMapFragment.init(new HereMapInitCallback(this));
                } catch (Exception e) {
                }
            } else {
                //google maps
                findViewById(R.id.map).setVisibility(View.VISIBLE);
                findViewById(R.id.mapHere).setVisibility(View.GONE);
                try {
                    mapFragment = (SupportMapFragment) getSupportFragmentManager().H(R.id.map);
                    mapFragment.getMapAsync(new MapReadyCallback(this));
                } catch (Exception e) {
                }
            }
        }

        if (savedInstanceState == null) {
            Intent i = getIntent();
            distanceInfo = (DistanceInfo) i.getSerializableExtra("dis");

            origin = i.getParcelableExtra("origin");
            destiny = i.getParcelableExtra("destiny");

            originText = i.getStringExtra("originText");
            destinyText = i.getStringExtra("destinyText");

            // startPoint begins as the origin but is saved separately, so after recreation it
            // keeps whatever value it last held, which may differ from origin.
            startPoint = origin;
        } else {
            origin = savedInstanceState.getParcelable("origin");
            destiny = savedInstanceState.getParcelable("destiny");

            originText = savedInstanceState.getString("originText");
            destinyText = savedInstanceState.getString("destinyText");

            distanceInfo = (DistanceInfo) savedInstanceState.getSerializable("dis");
            startPoint = savedInstanceState.getParcelable("startPoint");
        }

        // Both text views must have been found, since the labels are set outside the try blocks.
        originView.setText(originText);
        destinyView.setText(destinyText);

        ViewMapsRouteListener routeListener = new ViewMapsRouteListener(this);
        // Registers the route listener only when the list is still empty.
        if (listeners.listeners.size() == 0) {
            listeners.listeners.add(routeListener);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // Keys must match the restore branch of onCreate.
        bundle.putSerializable("dis", distanceInfo);

        bundle.putParcelable("origin", origin);
        bundle.putParcelable("destiny", destiny);
        bundle.putParcelable("startPoint", startPoint);

        bundle.putString("originText", originText);
        bundle.putString("destinyText", destinyText);
    }

    /**
     * Callback for HERE route calculation; progress updates are ignored.
     */
    public class RouteListener implements CoreRouter.Listener {

        @Override
        public void onProgress(int i) {

        }

        @Override
        public void onCalculateRouteFinished(List<RouteResult> routeResults, RoutingError routingError) {
            // On success, only the first result is drawn and the map is fitted to its bounding
            // box. Any routing error leaves the map untouched.
            if (routingError == RoutingError.NONE) {
                // Render the route on the map
                MapRoute mapRoute = new MapRoute(routeResults.get(0).getRoute());
                hereMap.addMapObject(mapRoute);
                hereMap.zoomTo(mapRoute.getRoute().getBoundingBox(), Map.Animation.LINEAR, 0.0f);
                // After 1400 ms on the main looper, ZoomOutTask runs once. It is posted to a
                // Handler as a Runnable rather than scheduled on a Timer.
                new Handler(Looper.getMainLooper()).postDelayed(new ZoomOutTask(), 1400);
            }
        }

        /**
         * A TimerTask used here only as a Runnable, so its run method executes on the thread of
         * the Handler it is posted to.
         */
        public class ZoomOutTask extends TimerTask {

            @Override
            public void run() {
                // This runs on the main thread and lowers the level by 0.2, for example from 14.0
                // to 13.8.
                hereMap.setZoomLevel(hereMap.getZoomLevel() - 0.2d);
            }
        }
    }

}
