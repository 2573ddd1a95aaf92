/*
 * Frame-by-frame animation of a HERE map marker that reposts itself on the given Handler about
 * every 16 ms until the interpolated fraction reaches 1. Start time, duration and interpolator are
 * fixed at construction, so each run derives the position from elapsed uptime rather than adding
 * up steps.
 */
package app.ui.handlers;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import br.com.telletec.taxion.ui.ActDispatch;

import com.google.android.gms.maps.model.LatLng;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.MapMarker;

public class HereMarkerAnimation implements Runnable {
    private final ActDispatch activity;
    private final long startTime;
    private final Interpolator interpolator;
    private final long duration;
    private final LatLng startLatLng;
    private final GeoCoordinate targetCoordinate;
    private final MapMarker marker;
    private final Handler handler;
    private final boolean visibleAtEnd;
    private final boolean silent;

    public HereMarkerAnimation(ActDispatch activity, long startTime, Interpolator interpolator, long duration, LatLng startLatLng, GeoCoordinate targetCoordinate, MapMarker marker, Handler handler, boolean visibleAtEnd, boolean silent) {
        this.activity = activity;
        this.startTime = startTime;
        this.interpolator = interpolator;
        this.duration = duration;
        this.startLatLng = startLatLng;
        this.targetCoordinate = targetCoordinate;
        this.marker = marker;
        this.handler = handler;
        this.visibleAtEnd = visibleAtEnd;
        this.silent = silent;
    }

    @Override
    public void run() {
        long elapsed = SystemClock.uptimeMillis() - startTime;
        float t = interpolator.getInterpolation((float) elapsed
                / duration);
        // The weights run from target to start: at t = 0 the marker sits on targetCoordinate and
        // at t = 1 on startLatLng; with a linear interpolator, 500 ms into a 1000 ms run gives t =
        // 0.5 and the midpoint.
        double lng = t * startLatLng.longitude + (1 - t)
                * targetCoordinate.getLongitude();
        double lat = t * startLatLng.latitude + (1 - t)
                * targetCoordinate.getLatitude();
        marker.setCoordinate(new GeoCoordinate(lat, lng));
        // Only t of 1 or more ends the loop; then the marker is hidden when visibleAtEnd is true
        // and shown otherwise, and unless silent the map is centred on startLatLng.
        if (t < 1.0) {
            handler.postDelayed(this, 16);
        } else {
            marker.setVisible(!visibleAtEnd);
            if (!silent) {
                activity.centerMap(startLatLng, 0);
            }
        }
    }
}
