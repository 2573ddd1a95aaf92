package app.ui.handlers;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import br.com.telletec.taxion.ui.ActMainNew;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Moves a map marker along a straight line in latitude and longitude from fromPosition to
 * toPosition over duration milliseconds. It reposts itself on the given handler until the
 * interpolated fraction reaches 1. At the end the marker is hidden when reverse is set and shown
 * otherwise.
 */
public class AnimatedMarkerRunnable implements Runnable {

    private final long startTime;
    private final Interpolator interpolator;
    private final long duration;
    private final LatLng fromPosition;
    private final LatLng toPosition;
    private final Marker marker;
    private final Handler handler;
    private final boolean reverse;

    /**
     * The constructor takes toPosition before fromPosition, which is the reverse of the field
     * order.
     */
    public AnimatedMarkerRunnable(ActMainNew activity, long startTime, Interpolator interpolator,
                                  long duration, LatLng toPosition, LatLng fromPosition,
                                  Marker marker, Handler handler, boolean reverse) {
        this.startTime = startTime;
        this.interpolator = interpolator;
        this.duration = duration;
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
        this.marker = marker;
        this.handler = handler;
        this.reverse = reverse;
    }

    @Override
    public void run() {
        long elapsed = SystemClock.uptimeMillis() - startTime;
        // The fraction is elapsed time over duration, shaped by the interpolator. The loop only
        // stops once the interpolator returns at least 1; a linear interpolator at 1000 of 1000 ms
        // gives exactly 1.0.
        float t = this.interpolator.getInterpolation(((float) elapsed) / ((float) duration));
        // Each coordinate is a weighted blend of the two positions. With t = 0.25, a from
        // longitude of -43.0 and a to longitude of -43.4, the result is 0.25*-43.4 + 0.75*-43.0 =
        // -43.1.
        double lng = (((double) t) * this.toPosition.longitude) + (this.fromPosition.longitude * ((double) (1.0f - t)));
        this.marker.setPosition(new LatLng((((double) t) * this.toPosition.latitude) + (this.fromPosition.latitude * ((double) (1.0f - t))), lng));
        // Keep stepping at roughly 60 frames per second until the interpolation ends
        if (((double) t) < 1.0d) {
            this.handler.postDelayed(this, 16);
            return;
        }
        boolean z;
        Marker markerHolder;
        if (this.reverse) {
            markerHolder = this.marker;
            z = false;
        } else {
            markerHolder = this.marker;
            z = true;
        }
        // Visibility is only set on the final frame, so the marker keeps its earlier visibility
        // while it moves.
        markerHolder.setVisible(z);
    }
}
