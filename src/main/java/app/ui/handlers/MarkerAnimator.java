/*
 * Runnable that moves a map marker between two coordinates over a fixed duration, rescheduling
 * itself on the handler until the interpolated progress reaches 1.
 */
package app.ui.handlers;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import br.com.telletec.taxion.ui.ActMain;

import com.google.android.gms.maps.model.LatLng;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.MapMarker;

public class MarkerAnimator implements Runnable {
    public final long startTime;
    public final Interpolator interpolator;
    public final long duration;
    public final LatLng fromCoordinate;
    public final GeoCoordinate toCoordinate;
    public final MapMarker marker;
    public final Handler handler;
    public final boolean visibleAtEnd;

    public MarkerAnimator(ActMain main, long startTime, Interpolator interpolator, long duration, LatLng fromCoordinate, GeoCoordinate toCoordinate, MapMarker marker, Handler handler, boolean visibleAtEnd) {
        this.startTime = startTime;
        this.interpolator = interpolator;
        this.duration = duration;
        this.fromCoordinate = fromCoordinate;
        this.toCoordinate = toCoordinate;
        this.marker = marker;
        this.handler = handler;
        this.visibleAtEnd = visibleAtEnd;
    }

    @Override
    public void run() {
        // Blends both coordinates by the interpolated progress, re-posting every 16 ms until done
        long elapsed = SystemClock.uptimeMillis() - this.startTime;
        // Elapsed time over duration gives the linear fraction: 400 ms elapsed of an 800 ms run
        // gives 0.5 before the interpolator reshapes it.
        float progress = this.interpolator.getInterpolation((float) elapsed / (float) this.duration);
        double fraction = progress;
        double startLongitude = fromCoordinate.longitude;
        double endLongitude = toCoordinate.getLongitude();
        // progress weights fromCoordinate and 1 - progress weights toCoordinate; with progress
        // 0.25, from latitude 10 and to latitude 20, the result is 10*0.25 + 20*0.75 = 17.5.
        double remaining = 1.0f - progress;
        double lngLng = startLongitude * fraction;
        double endLngLng = endLongitude * remaining;
        double startLatitude = fromCoordinate.latitude;
        double endLatitude = toCoordinate.getLatitude();
        double latLat = startLatitude * fraction;
        double endLatLat = endLatitude * remaining;
        GeoCoordinate interpolated = new GeoCoordinate(
                latLat + endLatLat,
                lngLng + endLngLng
        );
        this.marker.setCoordinate(interpolated);
        // Each frame recomputes progress from the clock against the fixed startTime, so a late
        // frame jumps ahead instead of slowing the animation; the first frame whose progress
        // reaches 1 ends it.
        if (progress < 1.0) {
            this.handler.postDelayed(this, 16L);
        } else {
            MapMarker target = this.marker;
            target.setVisible(!this.visibleAtEnd);
        }
    }
}
