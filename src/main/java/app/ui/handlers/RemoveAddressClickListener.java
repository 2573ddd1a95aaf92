/*
 * Removes the second waypoint, at index 1, and posts WaypointsUpdater to redraw. For waypoints A,
 * B, C the list becomes A, C, and the list needs at least two entries.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActAddress;

public class RemoveAddressClickListener implements View.OnClickListener {

    public final ActAddress address;

    public RemoveAddressClickListener(ActAddress address) {
        this.address = address;
    }

    @Override
    public void onClick(View view) {
        ActAddress addressActivity = this.address;
        addressActivity.waypoints.remove(1);
        this.address.runOnUiThread(new WaypointsUpdater(addressActivity));
    }
}
