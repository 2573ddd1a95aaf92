/*
 * Runnable that sends one account request through the activity's user controller, using the action
 * and profile captured at construction with fixed arguments 0 and true; running the same instance
 * again resends that identical request.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActCreateAccount;

import app.model.AccountCallback;
import app.model.UserProfile;

/**
 * Background task that sends an account-related API request.
 *
 * @see ActCreateAccount
 */
public class AccountRequestTask implements Runnable {
    public final ActCreateAccount activity;
    public final AccountCallback.AccountRequest action;
    public final UserProfile user;

    public AccountRequestTask(ActCreateAccount activity, AccountCallback.AccountRequest action, UserProfile user) {
        this.activity = activity;
        this.action = action;
        this.user = user;
    }

    @Override
    public void run() {
        activity.userController.sendAccountRequest(0, action, user, true);
    }
}
