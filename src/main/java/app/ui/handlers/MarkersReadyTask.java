/*
 * Moves the main screen's map camera once the timer fires. It fits the origin, every extra marker
 * and the destination when both end markers exist. Otherwise it zooms in on the origin alone, if
 * there is one. The work is posted to the UI thread because a TimerTask runs on the timer's own
 * thread and GoogleMap calls belong on the main thread.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActMainNew;

import app.util.AppUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;


import java.util.Iterator;
import java.util.TimerTask;

public class MarkersReadyTask extends TimerTask {
    private final ActMainNew activity;

    
    public MarkersReadyTask(ActMainNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() { 
            @Override
            public void run() {
                try {
                    // Without both end points there is nothing to fit, so the camera zooms to
                    // street level (15) on the origin. If the origin is also missing, nothing
                    // happens.
                    if (activity.originMarker == null || activity.destinationMarker == null) {
                        Marker d = (Marker) activity.originMarker;
                        if (d != null) {
                            activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(d.getPosition(), 15.0f));
                            return;
                        }
                        return;
                    }
                    // The builder is kept on the activity, which lets the bounds built last remain
                    // there after this run.
                    activity.bounds = new LatLngBounds.Builder();
                    activity.bounds.include(activity.originMarker.getPosition());
                    Iterator<Marker> it = (Iterator) activity.markers.iterator();
                    while (it.hasNext()) {
                        activity.bounds.include(it.next().getPosition());
                    }
                    if (activity.destinationMarker != null) {
                        activity.bounds.include(activity.destinationMarker.getPosition());
                    }
                    // There is 75 dp of padding converted to pixels. newLatLngBounds fails if the
                    // map is not yet laid out, and that failure is dropped by the catch, leaving
                    // the camera where it was.
                    activity.map.animateCamera(CameraUpdateFactory.newLatLngBounds(activity.bounds.build(), AppUtils.dpToPx(75.0f)));
                } catch (Exception e) {
                    return;
                }
            }
        });
    }
}
