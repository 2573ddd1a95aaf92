/*
 * Runs a LOGIN account request through ActLogin's userController, delivering the outcome to the
 * activity's resultHandler.
 */
package app.ui.handlers;

import app.model.AccountCallback;
import br.com.telletec.taxion.ui.ActLogin;

public class LoginRunnable implements Runnable {
    private final ActLogin login;

    public LoginRunnable(ActLogin login) {
        this.login = login;
    }

    @Override
    public void run() {
        login.userController.sendRequest(0, AccountCallback.AccountRequest.LOGIN, null, login.resultHandler, true);
    }
}
