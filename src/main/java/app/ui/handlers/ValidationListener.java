/*
 * Account callback for the SMS validation screen that acts only on errors, choosing what to do by
 * the event's ordinal position.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActValidation;

import app.model.AccountCallback;

/**
 * Response listener used on the SMS validation screen.
 *
 * @see ActValidation
 */
public class ValidationListener implements AccountCallback {
    public final ActValidation activity;

    public ValidationListener(ActValidation activity) {
        this.activity = activity;
    }

    @Override
    public void onError(AccountEvent event, Object data) {
        // Ordinals 3 and 9 finish the activity with result true, ordinal 4 restarts the SMS
        // countdown from now, and every other ordinal is ignored; this relies on AccountEvent's
        // declaration order.
        int ordinal = event.ordinal();
        if (ordinal != 3) {
            if (ordinal == 4) {
                activity.startTimeSms = System.currentTimeMillis();
                activity.startCountdown();
                return;
            }
            if (ordinal != 9) {
                return;
            }
        }
        ActValidation.finishWithResult(activity, true);
    }

    @Override
    public void onRequestCompleted(AccountResult result, AccountRequest request, String errorMsg, String detail) { }

    @Override
    public void onValidated(boolean b) { }

    @Override
    public void onLogout(LogoutResult r) { }
}
