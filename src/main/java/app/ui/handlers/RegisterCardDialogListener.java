/*
 * Dialog callback for the card registration screen that dismisses the activity's dialog on the
 * first action and on an updated action, whatever the action code or data. The other four
 * callbacks do nothing.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActRegisterCard;
import app.model.ActionCallback;

public class RegisterCardDialogListener implements ActionCallback {

    public final ActRegisterCard card;

    public RegisterCardDialogListener(ActRegisterCard card) {
        this.card = card;
    }

    @Override
    public void onOpened(int action, Object data) {
    }

    @Override
    public void onClosed(int action) {
    }

    @Override
    public void onFirstAction(int action, Object data) {
        this.card.dialog.dismiss();
    }

    @Override
    public void onDetailsAction(Object detail, Object date, Object value, String name) {
    }

    @Override
    public void onUpdatedAction(int action, Object data) {
        this.card.dialog.dismiss();
    }

    @Override
    public void onRemovedAction(int action, Object data) {
    }
}
