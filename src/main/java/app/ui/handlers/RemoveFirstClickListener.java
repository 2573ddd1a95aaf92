/*
 * Removes the first waypoint from the address screen's list on click, then posts a
 * WaypointsUpdater to refresh it. The list must hold at least one waypoint when clicked.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActAddress;

public class RemoveFirstClickListener implements View.OnClickListener {
    public final ActAddress addressActivity;

    public RemoveFirstClickListener(ActAddress activity){
        super();
        addressActivity = activity;
    }

    @Override
    public void onClick(View v) {
        addressActivity.waypoints.remove(0);
        addressActivity.runOnUiThread(new WaypointsUpdater(addressActivity));
    }
}
