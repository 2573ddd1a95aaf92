/*
 * Self-reposting runnable that slides a map marker between two points. Each run measures the time
 * since startTime and passes it through the interpolator. It then places the marker on a weighted
 * blend of the two points and posts itself again 16 ms later. Once the interpolated value reaches
 * 1 it stops and hides the marker if reverse is set, or shows it otherwise.
 */
package app.ui.handlers;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import br.com.telletec.taxion.ui.ActMain;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

    public class MarkerAnimator2 implements Runnable {
        private final long startTime;
        private final Interpolator interpolator;
        private final long duration;
        private final LatLng from;
        private final LatLng to;
        private final Marker marker;
        private final Handler handler;
        private final boolean reverse;

        public MarkerAnimator2(ActMain activity, long startTime, Interpolator interpolator, long duration, LatLng from, LatLng to, Marker marker, Handler handler, boolean reverse) {
            this.startTime = startTime;
            this.interpolator = interpolator;
            this.duration = duration;
            this.from = from;
            this.to = to;
            this.marker = marker;
            this.handler = handler;
            this.reverse = reverse;
        }

        @Override
        public void run() {
            // Calculate progress using interpolator
            long elapsed = SystemClock.uptimeMillis() - startTime;
            // Elapsed time is divided by duration in float, so 250 ms of a 1000 ms duration gives
            // 0.25 before interpolation.
            float t = interpolator.getInterpolation((float) elapsed / duration);

            // The weight t applies to from, so t = 0 places the marker at to and t = 1 at from.
            // For example, t = 0.25 with longitudes 10 and 20 gives 0.25*10 + 0.75*20 = 17.5.
            double lng = t * from.longitude + (1 - t) * to.longitude;
            double lat = t * from.latitude + (1 - t) * to.latitude;
            marker.setPosition(new LatLng(lat, lng));

            // Repeat till progress is complete.
            if (t < 1) {
                // Post again 16ms later.
                handler.postDelayed(this, 16);
            } else {
                marker.setVisible(!reverse);
            }
        }
    }
