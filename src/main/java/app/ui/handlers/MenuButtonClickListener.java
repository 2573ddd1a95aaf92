/*
 * Opens the history menu for the ride on screen when the button is clicked, choosing option set 1
 * or 2 from the ride's status code.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActDispatch;

public class MenuButtonClickListener implements View.OnClickListener {
    private final ActDispatch dispatch;

    
    public MenuButtonClickListener(ActDispatch activity) {
        this.dispatch = activity;
    }

    @Override
    public void onClick(View v) {
        // Payment types "P" and "ZR" open the history options with 1. Every other type uses 2.
        if (dispatch.ride.getStatus().equals("P") || dispatch.ride.getStatus().equals("ZR")) {
            // Both ride and its status must be non-null; the menu gets the ride looked up again by
            // rideId, not the ride field itself.
            ActDispatch.showHistoryMenu(dispatch, dispatch.findRideById(dispatch.rideId), 1);
        } else {
            ActDispatch.showHistoryMenu(dispatch, dispatch.findRideById(dispatch.rideId), 2);
        }
    }

}
