/*
 * Reacts to touches on the main map layout: a press cancels pending timers and shows a waiting
 * state, a move marks the gesture as a drag, and a release schedules a route update or restores
 * the address. All three share the activity's autoLocate flag, which is cleared after every
 * release.
 */
package app.ui.handlers;

import br.com.telletec.taxion.model.ClsCustomRelativeLayout;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

import com.google.android.gms.maps.model.LatLng;

public class MainMapListener implements ClsCustomRelativeLayout.TouchListener {
    private final ActMain activity;
    
    public MainMapListener(ActMain activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResized() {

    }

    @Override
    public void onDown() {
        // autoLocate starts false on each press, so onUp finds it true only if onMove fired in
        // between, which tells a drag from a tap.
        activity.autoLocate = false;
        if (!activity.editingAddress) {
            // delayTimer is only cancelled, while actionTimer and correctionTimer are also set to
            // null so later null checks treat them as gone.
            if (activity.delayTimer != null) {
                activity.delayTimer.cancel();
            }
            if (activity.actionTimer != null) {
                activity.actionTimer.cancel();
                activity.actionTimer = null;
            }
            if (activity.correctionTimer != null) {
                activity.correctionTimer.cancel();
                activity.correctionTimer = null;
            }
            // Any exception from fading locationLayout to 0.4 alpha is swallowed, so the waiting
            // label and toggleViews still run.
            try {
                activity.runOnUiThread(new AlphaAnimationTask(activity, 0.4f, activity.locationLayout));
            } catch (Exception ignored) {}
            activity.runOnUiThread(new MainTextRunnable(activity, activity.getString(R.string.lbl_waiting)));
            ActMain.toggleViews(activity, true);
        }
    }

    @Override
    public void onMove() {
        activity.autoLocate = true;
    }

    @Override
    public void onUp() {
        if (!activity.editingAddress) {
            // A drag re-centres the camera over 1500 ms, either on the map centre or on the
            // googleMap camera position.
            if ((activity.googleMap != null || activity.hereMap != null) && (activity.autoLocate|| App.settings == null)) {
                ActMain.showTaxiMessage(activity);
                LatLng position = App.session.settings.mapEnabled && activity.hereMapFragment != null ? new LatLng(activity.hereMap.getCenter().getLatitude(), activity.hereMap.getCenter().getLongitude()) : activity.googleMap.getCameraPosition().target;
                activity.scheduleRouteUpdate(position, position, 1500, false);
            } else if (App.settings != null) {
                activity.runOnUiThread(new FadeLayoutRunnable(activity, 1.0f));
                activity.fillAddressSafely();
            } else {
                ActMain.showTaxiMessage(activity);
                if (activity.googleMap != null || activity.hereMap != null) {
                    LatLng position = App.session.settings.mapEnabled ? new LatLng(activity.hereMap.getCenter().getLatitude(), activity.hereMap.getCenter().getLongitude()) : activity.googleMap.getCameraPosition().target;
                    activity.scheduleRouteUpdate(position, position, 0, false);
                }
            }
        }
        // This reset runs even while an address is being edited, so every gesture starts with the
        // flag false.
        activity.autoLocate = false;
    }
}
