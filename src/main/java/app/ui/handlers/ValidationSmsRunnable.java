/*
 * Sends an SMSFORWARDING account request through the user controller for the activity's
 * contactValue, which is read when run() executes.
 */
package app.ui.handlers;

import app.model.AccountCallback;
import br.com.telletec.taxion.ui.ActValidation;

public class ValidationSmsRunnable implements Runnable {
    private final ActValidation activity;

    public ValidationSmsRunnable(ActValidation activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.userController.sendRequest(0, AccountCallback.AccountRequest.SMSFORWARDING, activity.contactValue, true);
    }
}
