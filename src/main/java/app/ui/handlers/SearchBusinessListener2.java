/*
 * Reacts to action callbacks for the business search screen. Actions 1 and 2 through
 * onUpdatedAction, and any action through onFirstAction, close progressDialog. Action 2 also hands
 * the chosen Account back through finishWithBusiness.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActSearchBusiness;

import app.model.Account;
import app.model.ActionCallback;

public class SearchBusinessListener2 implements ActionCallback {
    private final ActSearchBusiness activity;
    
    public SearchBusinessListener2(ActSearchBusiness activity) {
        this.activity = activity;
    }
    
    @Override
    public void onOpened(int action, Object data) {

    }

    @Override
    public void onUpdatedAction(int action, Object data) {
        if (action == 1) {
            activity.progressDialog.dismiss();
        } else if (action == 2) {
            // data must be an Account here. Its value is copied from the dialog before dismiss, so
            // the read happens while the dialog is still open.
            Account account = (Account) data;
            account.value = activity.progressDialog.getValue();

            activity.progressDialog.dismiss();
            ActSearchBusiness.finishWithBusiness(activity, account);
        }
    }

    @Override
    public void onFirstAction(int action, Object data) {
        activity.progressDialog.dismiss();
    }

    @Override
    public void onRemovedAction(int action, Object data) {

    }

    @Override
    public void onDetailsAction(Object item, Object data, Object extra, String message) {

    }

    @Override
    public void onClosed(int action) {

    }
}
