/*
 * Receives account events for the forgot-password screen. Only errors are acted on: the event
 * whose ordinal is 1 closes the screen with code 0, and the validation, completion and logout
 * callbacks do nothing.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActForgotPassword;

import app.model.AccountCallback;

public class ForgotPasswordCallback implements AccountCallback {

    public final ActForgotPassword screen;

    public ForgotPasswordCallback(ActForgotPassword screen) {
        this.screen = screen;
    }

    @Override
    public void onValidated(boolean validated) {

    }

    @Override
    public void onRequestCompleted(AccountResult result, AccountRequest action, String info, String info2) {

    }

    @Override
    public void onError(AccountEvent event, Object result) {
        // The event in second position of the enum closes the screen
        if (event.ordinal() == 1) {
            screen.closeScreen(0);
        }
    }

    @Override
    public void onLogout(LogoutResult success) {

    }
}
