package app.ui.handlers;

import br.com.telletec.taxion.ui.ActLoginNew;

import app.model.AccountCallback;

/**
 * Background task that initiates the login API request.
 *
 * @see ActLoginNew
 */
public class LoginRequestTask implements Runnable {
    public final ActLoginNew activity;

    public LoginRequestTask(ActLoginNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Sends the LOGIN request with no payload; the result comes back through the activity's
        // resultHandler.
        activity.userController.sendRequest(0, AccountCallback.AccountRequest.LOGIN, null, activity.resultHandler, true);
    }
}
