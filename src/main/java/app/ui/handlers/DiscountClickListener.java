/*
 * Click handler that starts a ride request from the main screen, or shows the main message instead
 * when App.settings is null.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

import app.model.AccountCallback;

public class DiscountClickListener implements View.OnClickListener {

    private final ActMain activity;

    public DiscountClickListener(ActMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (App.settings == null) {
            activity.showMainMessage();
        } else {
            // Both statics are set before the branch, so they hold whichever path runs; the branch
            // also reads App.session, which must be set as well.
            ActMain.discount = App.session.config.discount;
            ActMain.callScreenType = 1;

            if (App.session.settings.directSolicitation) {
                ActMain.refreshDispatch(activity, 1, true, true);
            } else {
                ActMain.runAccountAction(activity, AccountCallback.AccountRequest.SOLICITATION_OFF);
            }
        }
    }
}
