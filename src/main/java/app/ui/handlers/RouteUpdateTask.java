package app.ui.handlers;

import app.util.AppUtils;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

import com.google.android.gms.maps.model.LatLng;

import java.util.TimerTask;

public class RouteUpdateTask extends TimerTask {

    public final ActMain activity;
    public final LatLng destination;
    public final boolean force;
    public final LatLng origin;

    public RouteUpdateTask(ActMain activity, boolean force, LatLng origin, LatLng destination) {
        this.activity = activity;
        this.force = force;
        this.origin = origin;
        this.destination = destination;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        ActMain activity;
        if (!this.force && this.origin.equals(this.activity.currentLocation)) {
            activity = this.activity;
            if (activity.lastAddressName != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!AppUtils.isOnline()) {
                            RouteUpdateTask.this.activity.locatingText.setText(RouteUpdateTask.this.activity.getString(R.string.lbl_no_internet_connection));
                            return;
                        }
                        if (App.settings != null) {
                            RouteUpdateTask.this.activity.lastAddressName = App.settings.getStreet();
                        }
                        RouteUpdateTask.this.activity.fillAddressSafely();
                    }
                });
                return;
            }
        } else {
            activity = this.activity;
        }
        ActMain.requestRoute(activity, this.destination, this.origin);
        this.activity.currentLocation = this.origin;
    }
}
