/*
 * Runnable that performs a login through the login activity's userController, with code 0, the
 * stored AccountRequest and UserProfile, and flag true. The fields are final, so every run uses
 * the same arguments.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActLoginNew;

import app.model.AccountCallback;
import app.model.UserProfile;

public class LoginRunnable3 implements Runnable {

    public final ActLoginNew loginActivity;
    public final AccountCallback.AccountRequest request;
    public final UserProfile data;

    public LoginRunnable3(ActLoginNew loginActivity, AccountCallback.AccountRequest request, UserProfile data) {
        this.loginActivity = loginActivity;
        this.request = request;
        this.data = data;
    }

    @Override
    public void run() {
        loginActivity.userController.login(0, request, data, true);
    }
}
