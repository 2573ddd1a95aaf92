/*
 * Starts a taxi request from the main screen. Without App.settings it shows the main message and
 * stops. Otherwise it resets the static discount and call screen type to 0, then either refreshes
 * the dispatch directly or runs the SOLICITATION account action, as the session's
 * directSolicitation setting chooses.
 */
package app.ui.handlers;

import android.view.View;

import app.model.AccountCallback;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

public class CallTaxiClickListener implements View.OnClickListener {

    private final ActMain main;

    public CallTaxiClickListener(ActMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        if (App.settings == null) {
            this.main.showMainMessage();
            return;
        }
        ActMain.discount = 0.0d;
        ActMain.callScreenType = 0;
        if (App.session.settings.directSolicitation) {
            ActMain.refreshDispatch(this.main, 0, true, true);
        } else {
            ActMain.runAccountAction(this.main, AccountCallback.AccountRequest.SOLICITATION);
        }
    }
}
