/*
 * Runnable that calls the main screen's loginController.login with code 0, the stored request, the
 * session's current user, the activity's result handler and flag true.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

import app.model.AccountCallback;

public class MainLoadRunnable implements Runnable {

    public final ActMain main;
    /**
     * Fixed at construction, unlike the user passed alongside it.
     */
    public final AccountCallback.AccountRequest request;

    public MainLoadRunnable(ActMain main, AccountCallback.AccountRequest request) {
        this.main = main;
        this.request = request;
    }

    @Override
    public void run() {
        // App.session.user is read when run() executes, not when the runnable is built.
        main.loginController.login(0, request,
                App.session.user, main.activityResultHandler, true);
    }
}
