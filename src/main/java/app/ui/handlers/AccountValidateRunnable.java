/*
 * Carries one account request from the new login screen to its user controller. It stores the
 * request kind, the profile and the cancel flag, and when run passes them to
 * accountValidateAndEdit, with 0 before them and true after.
 */
package app.ui.handlers;

import app.model.AccountCallback;
import app.model.UserProfile;
import br.com.telletec.taxion.ui.ActLoginNew;

public class AccountValidateRunnable implements Runnable {
    public final AccountCallback.AccountRequest actionType;
    public final boolean cancelable;
    public final ActLoginNew login;
    public final UserProfile request;

    public AccountValidateRunnable(ActLoginNew login2, AccountCallback.AccountRequest actionType2, UserProfile request2, boolean cancelable2) {
        login = login2;
        actionType = actionType2;
        request = request2;
        cancelable = cancelable2;
    }

    @Override
    public final void run() {
        login.userController.accountValidateAndEdit(0, actionType, request, cancelable, true);
    }
}
