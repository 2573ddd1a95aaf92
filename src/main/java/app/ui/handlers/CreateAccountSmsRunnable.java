package app.ui.handlers;

import app.model.AccountCallback;
import br.com.telletec.taxion.ui.ActCreateAccount;

public class CreateAccountSmsRunnable implements Runnable {
    private final ActCreateAccount activity;

    public CreateAccountSmsRunnable(ActCreateAccount activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The user's cellphone is passed where the validation runnable passes the contact value.
        activity.userController.sendRequest(0, AccountCallback.AccountRequest.SMSFORWARDING, activity.userData.getCellphone(), true);
    }
}
