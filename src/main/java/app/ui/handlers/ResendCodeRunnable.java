/*
 * Runnable that asks the login screen's user controller to forward an SMS to the held phone, using
 * the SMSFORWARDING request kind with 0 and true.
 */
package app.ui.handlers;

import app.model.AccountCallback;
import br.com.telletec.taxion.ui.ActLoginNew;

public class ResendCodeRunnable implements Runnable {
    public final ActLoginNew login;
    public final String phone;

    public ResendCodeRunnable(ActLoginNew login2, String send) {
        login = login2;
        phone = send;
    }

    @Override
    public final void run() {
        login.userController.forwardSms(0, AccountCallback.AccountRequest.SMSFORWARDING, phone, true);
    }
}
