/*
 * Request-button handler that opens payment when the position's latitude matches the ride origin's
 * north-east latitude, and otherwise posts status 2001.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActMainNew;

public class MainRequestClickListener implements View.OnClickListener {
    public final ActMainNew activity;

    public MainRequestClickListener(ActMainNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null origin always takes the postStatus path.
        if (activity.ride.origin != null && activity.position.latitude == activity.ride.origin.northEast.latitude) {
            activity.openPayment(2001);
        } else {
            ActMainNew.postStatus(activity, 2001, true);
        }
    }

}
