/*
 * Runnable that, when run, has the forgot-password screen's user controller request a password
 * reset for the stored text, as a FORGOT_PASSWORD request with 0 before it and true after it.
 */
package app.client.core.base.ui;

import app.model.AccountCallback;
import br.com.telletec.taxion.ui.ActForgotPassword;

public class ForgotPasswordMessageRunnable implements Runnable {
    public final ActForgotPassword password;
    public final String text;

    public ForgotPasswordMessageRunnable(ActForgotPassword password2, String text2) {
        password = password2;
        text = text2;
    }

    @Override
    public final void run() {
        password.userController.requestPasswordReset(0, AccountCallback.AccountRequest.FORGOT_PASSWORD, text, true);
    }
}
