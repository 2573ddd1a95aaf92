/*
 * Callback for the forgot-password screen that reacts only to onRemovedAction, closing the screen
 * with the given code. Every other ActionCallback event is ignored.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActForgotPassword;

import app.model.ActionCallback;

public class ForgotPasswordListener implements ActionCallback {

    public final ActForgotPassword forgotPassword;

    public ForgotPasswordListener(ActForgotPassword forgotPassword) {
        this.forgotPassword = forgotPassword;
    }

    @Override
    public void onClosed(int what) {
    }

    @Override
    public void onOpened(int what, Object sender) {
    }

    @Override
    public void onFirstAction(int what, Object sender) {
    }

    @Override
    public void onRemovedAction(int what, Object sender) {
        // closeScreen receives the caller's what value unchanged, so the closing behaviour follows
        // that code.
        forgotPassword.closeScreen(what);
    }

    @Override
    public void onUpdatedAction(int what, Object sender) {
    }

    @Override
    public void onDetailsAction(Object account, Object password, Object value, String tag) {
    }
}
