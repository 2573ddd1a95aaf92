/*
 * Click handler that looks up the ride matching the activity's current rideId and opens the rating
 * screen for it, passing a fixed 1.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActDispatch;

import app.model.DispatchOrder;

public class DispatchClickListener2 implements View.OnClickListener {
    public final ActDispatch activity;

    @Override
    public void onClick(View view) {
        DispatchOrder order = this.activity.findRideById(this.activity.rideId);
        ActDispatch.openRating(this.activity, order, 1);
    }

    public DispatchClickListener2(ActDispatch activity) {
        this.activity = activity;
    }
}
