/*
 * Moves a map marker one step per run. Each run places the marker by the interpolated share of
 * duration already elapsed, then reposts itself on handler every 16 ms until the value reaches 1.
 * The last step sets the marker's visibility and may recentre the map.
 */
package app.ui.handlers;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import br.com.telletec.taxion.ui.ActDispatch;

import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.maps.model.Marker;

public class GoogleMarkerAnimation implements Runnable {
    public final ActDispatch dispatch;
    public final Handler handler;
    public final boolean hideMarker;
    public final Interpolator interpolator;
    public final LatLng from;
    public final Marker marker;
    public final boolean moveCamera;
    public final long duration;
    public final LatLng to;
    public final long startTime;

    public GoogleMarkerAnimation(ActDispatch dispatch, long startTime, Interpolator interpolator, long duration, LatLng from, LatLng to, Marker marker, Handler handler, boolean hideMarker, boolean moveCamera) {
        this.dispatch = dispatch;
        this.startTime = startTime;
        this.interpolator = interpolator;
        this.duration = duration;
        this.from = from;
        this.to = to;
        this.marker = marker;
        this.handler = handler;
        this.hideMarker = hideMarker;
        this.moveCamera = moveCamera;
    }

    @Override // java.lang.Runnable
    public void run() {
        // startTime must come from SystemClock.uptimeMillis, the clock read here, or the elapsed
        // time is wrong.
        long elapsed = SystemClock.uptimeMillis() - this.startTime;
        float t = this.interpolator.getInterpolation(((float) elapsed) / ((float) this.duration));
        // At t = 0 the marker sits on to, and at t = 1 on from. With t = 0.25 the longitude is a
        // quarter of from's plus three quarters of to's.
        double longitude = (this.from.longitude * t) + ((1.0f - t) * this.to.longitude);
        double latitude = (this.from.latitude * t) + ((1.0f - t) * this.to.latitude);
        this.marker.setPosition(new LatLng(latitude, longitude));
        if (((double) t) < 1.0d) {
            this.handler.postDelayed(this, 16L);
            return;
        }
        // The marker ends hidden when hideMarker is set, and the map recentres on from only when
        // moveCamera is false.
        this.marker.setVisible(!this.hideMarker);
        if (!this.moveCamera) {
            this.dispatch.centerMap(this.from, 0L);
        }
    }
}
