/*
 * Reacts to touches on the address screen's map layout. A press clears suppressFocus, cancels any
 * pending search timer, posts a button update with true and shows a waiting label in the address
 * field. A move sets suppressFocus. A release branches on that flag and then clears it, so the
 * next gesture starts from false.
 */
package app.common.client.core.ui;

import br.com.telletec.taxion.model.ClsCustomRelativeLayout;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActAddress;

import app.model.GeocodeResult2;
import app.ui.handlers.AddressTextRunnable;

public class MapEventListener implements ClsCustomRelativeLayout.TouchListener {
    private final ActAddress activity;
    
    public MapEventListener(ActAddress activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResized() {
        
    }

    @Override
    public void onDown() {
        activity.suppressFocus = false;
        if (activity.searchTimer != null) {
            activity.searchTimer.cancel();
        }
        ActAddress.postButtonUpdate(activity, true);
        activity.runOnUiThread(new AddressTextRunnable(activity, activity.addressEdit, activity.getString(R.string.lbl_waiting)));
    }

    @Override
    public void onMove() {
        activity.suppressFocus = true;
    }

    @Override
    public void onUp() {
        // The flag is true only when onMove ran after onDown. The inner test repeats it, so the
        // else arm runs only when searchTimer is null, and a drag with a timer schedules a locate
        // after 1000 ms.
        if (activity.suppressFocus) {
            if (activity.searchTimer != null && activity.suppressFocus) {
                activity.scheduleLocate(activity.typeScreen, 1000);
            } else {
                ActAddress.postButtonUpdate(activity, false);
            }
        } else {
            String location;
            // Screen type 1 shows the origin when action is 1 and the destination otherwise; type
            // 4 shows aux with false, and any other type shows aux with true.
            if (activity.typeScreen == 1) {
                GeocodeResult2 address = activity.action == 1 ? activity.origin : activity.destiny;
                location  = address.getDisplayName(true);
            } else if (activity.typeScreen == 4) {
                location = activity.aux.getDisplayName(false);
            } else {
                location = activity.aux.getDisplayName(true);
            }
            activity.runOnUiThread(new AddressTextRunnable(activity, activity.addressEdit, location));
            ActAddress.postButtonUpdate(activity, false);
        }
        activity.suppressFocus = false;
    }
}
