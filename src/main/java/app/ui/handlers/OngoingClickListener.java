/*
 * Switches the dispatch screen to the ongoing menu and reapplies what ShowRideRunnable last
 * stored. It uses the saved DispatchStatus if there is one and the LOADING layout if not, then
 * re-renders the current ride.
 */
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
        dispatch.setMenuType(DispatchStatus.DispatchFilter.ONGOING);

        // ShowRideRunnable stores its status even while another menu is showing, so switching here
        // applies it without a new request.
        if (dispatch.dispatchStatus != null) {
            dispatch.setLayoutType(dispatch.dispatchStatus.phase);
            dispatch.setDetailsType(dispatch.dispatchStatus.panelMode, false);
            dispatch.setFooterType(dispatch.dispatchStatus.actionType);
            dispatch.applyStatus(dispatch.dispatchStatus);
        } else {
            dispatch.setLayoutType(DispatchStatus.DispatchPhase.LOADING);
        }

        // The ride is rendered again with false as fitRoute for updateMarkers.
        if (dispatch.ride != null)
            dispatch.runOnUiThread(new ShowRideRunnable(dispatch, dispatch.ride, false));
    }

}
