/*
 * Timer task that, on each run, posts work to the main activity's UI thread. That work sends the
 * stored latitude and longitude, as strings, through the dispatch controller.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.App;

import java.util.TimerTask;

public class LocationUpdateTask extends TimerTask {

    public final ActMainNew mainNew;

    public LocationUpdateTask(ActMainNew mainNew) {
        this.mainNew = mainNew;
    }

    @Override
    public void run() {
        this.mainNew.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is sent when App.settings is null or the latitude is exactly 0.0; the
                // longitude is not checked.
                if (App.settings != null) {
                    if (App.settings.getLatitude() != 0.0d) {
                        mainNew.dispatchController.sendLocation(0, String.valueOf(App.settings.getLatitude()), String.valueOf(App.settings.getLongitude()));
                    }
                }
            }
        });
    }
}
