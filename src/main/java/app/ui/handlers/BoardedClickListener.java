/*
 * Handles the boarded button of the dispatch screen. For a ride whose id is not empty, it shows
 * msg_dispatch_10 with a no button under action 9 and a yes button that runs action 9 with 2 and
 * the ride id. With no ride, it shows lbl_no_os_found and hides it after 3000 ms.
 */
package app.ui.handlers;

import android.view.View;

import app.model.Payment;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActDispatch;

public class BoardedClickListener implements View.OnClickListener {
    public final ActDispatch dispatch;

    @Override
    public void onClick(View v) {
       if (dispatch.ride != null && !dispatch.ride.id.equals("")) {
    	  Payment currentRide = dispatch.ride;
    	  String id =  currentRide.id;
    	  dispatch.infoDialog.showSimple(2131230992, false, true);
    	  dispatch.infoDialog.setInfoText(dispatch.getString(R.string.msg_dispatch_10));
    	  dispatch.infoDialog.setPositiveButton(9, dispatch.getString(R.string.lbl_no));
    	  dispatch.infoDialog.setButtonAction(dispatch.getString(R.string.lbl_yes), 9, 2, id);
	}else {
	   dispatch.infoDialog.showSimple(2131230903, false, false);
	   dispatch.infoDialog.hideAfter(dispatch.getString(R.string.lbl_no_os_found), 1, 3000, null);
	}
    }

    public BoardedClickListener(ActDispatch dispathH) {
        this.dispatch = dispathH;
    }
}
