package app.ui.handlers;

import android.view.View;

import app.model.DispatchStatus;
import br.com.telletec.taxion.ui.ActDispatch;

public class OngoingClickListener implements View.OnClickListener {

    private final ActDispatch dispatch;

    public OngoingClickListener(ActDispatch dispatch) {
        this.dispatch = dispatch;
    }

    @Override
    public void onClick(View v) {
        // Switches to the ongoing filter, then restores its view.
        dispatch.setMenuMode(DispatchStatus.DispatchFilter.ONGOING);

        // A stored status restores layout, details panel, footer and status; without one the
        // layout shows LOADING.
        if (dispatch.statusDisp != null) {
            dispatch.setLayoutMode(dispatch.statusDisp.phase);
            dispatch.setDetailsMode(dispatch.statusDisp.panelMode, false);
            dispatch.setFootMode(dispatch.statusDisp.actionType);
            dispatch.applyStatus(dispatch.statusDisp);
        } else {
            dispatch.setLayoutMode(DispatchStatus.DispatchPhase.LOADING);
        }

        // Refreshes the ride view only when a ride exists. It runs inline on the UI thread.
        if (dispatch.currentRide != null)
            dispatch.runOnUiThread(new ShowRideRunnable(dispatch, dispatch.currentRide, false));
    }

}
