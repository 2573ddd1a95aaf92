/*
 * Handles the cancel button of the dispatch screen. For a ride whose id is not empty, it lists the
 * session's cancel reasons in a dialog, or calls askCancelDispatch with 0 when there are none.
 * With no ride, it shows lbl_no_os_found and hides it after 3000 ms.
 */
package app.ui.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.adapters.PaymentAdapter;
import app.model.Option2;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.App;

import java.util.ArrayList;

public class CancelClickListener implements View.OnClickListener {
    public final ActDispatch dispatch;

    @Override
    public void onClick(View v) {
        if (dispatch.ride != null && !dispatch.ride.id.equals("")) {
            if (App.session.settings.cancelReasons.size() > 0) {
                // This local shadows the field, and both refer to the same screen.
                ActDispatch dispatch = this.dispatch;
                ArrayList<Option2> arrayList = App.session.settings.cancelReasons;
                AlertDialog.Builder builder = new AlertDialog.Builder(dispatch);
                PaymentAdapter adapter = new PaymentAdapter(dispatch, arrayList);
                // The listener gets the same adapter as the dialog, so a tapped position maps to
                // the reason shown at that row.
                DispatchOptionClickListener listener = new DispatchOptionClickListener(dispatch, adapter);
                builder.setAdapter(adapter, listener);
                // The new dialog is stored on the screen before it is shown, replacing any
                // reference kept there earlier.
                dispatch.alertDialog = builder.create();
                dispatch.alertDialog.show();
            } else {
                ActDispatch.askCancelDispatch(this.dispatch, 0);
            }
        } else {
        	this.dispatch.infoDialog.showSimple(2131230903, false, false);
        	this.dispatch.infoDialog.hideAfter(this.dispatch.getString(R.string.lbl_no_os_found), 1, 3000, null);
        }
    }

    public CancelClickListener(ActDispatch dispatch2) {
        this.dispatch = dispatch2;
    }
}
