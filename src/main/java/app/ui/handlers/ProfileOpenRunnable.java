/*
 * Runnable that asks the profile screen's user controller for the profile data, passing request
 * type PERFIL with both flags set to true.
 */
package app.ui.handlers;

import app.model.AccountCallback;
import br.com.telletec.taxion.ui.ActPerfil;

public class ProfileOpenRunnable implements Runnable {

    public final ActPerfil activity;

    public ProfileOpenRunnable(ActPerfil activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.userController.sendAccountRequest(0, AccountCallback.AccountRequest.PERFIL, true, true);
    }
}
