/*
 * Dialog callback for the validation screen. A first action of 2 closes the dialog and finishes
 * the screen with a false result; an updated action of 1 or 2 only closes the dialog.
 */
package app.ui.handlers;

import app.model.ActionCallback;
import br.com.telletec.taxion.ui.ActValidation;

public class ValidationCallback implements ActionCallback {

    public final ActValidation activity;

    public ValidationCallback(ActValidation activity) {

        this.activity = activity;
    }

    @Override
    public void onOpened(int action, Object source) {

    }

    @Override
    public void onFirstAction(int action, Object source) {

        if (action == 2) {
            activity.dialog.dismiss();
            ActValidation.finishWithResult(activity, false);
        }
    }

    @Override
    public void onUpdatedAction(int action, Object source) {

        // Any other updated action leaves the dialog open.
        if (action == 1 || action == 2)
            activity.dialog.dismiss();
    }

    @Override
    public void onDetailsAction(Object o, Object o1, Object o2, String s) {

    }

    @Override
    public void onRemovedAction(int action, Object source) {

    }

    @Override
    public void onClosed(int action) {

    }
}
