/*
 * Dialog callback for the cards screen. The first action and the updated action both dismiss the
 * activity's dialog, and an update with action 1 also reloads the cards view with the returned
 * card. The other callbacks do nothing.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActCards;
import app.model.ActionCallback;
import app.model.CreditCard;

public class CardsDialogListener implements ActionCallback {

    public final ActCards cards;

    public CardsDialogListener(ActCards cards) {
        this.cards = cards;
    }

    @Override
    public void onOpened(int action, Object data) {
    }

    @Override
    public void onClosed(int id) {
    }

    @Override
    public void onFirstAction(int action, Object data) {
        this.cards.dialog.dismiss();
    }

    @Override
    public void onDetailsAction(Object detail, Object date, Object value, String name) {
    }

    @Override
    public void onUpdatedAction(int action, Object data) {
        CardsDialogListener activity = this;
        activity.cards.dialog.dismiss();
        if (action == 1) {
            // With action 1 the data must be a CreditCard, or this cast fails.
            CreditCard card = (CreditCard) data;
            ActCards activity1 = activity.cards;
            activity1.runOnUiThread(new CardsLoadRunnable(activity1, card));
        }
    }

    @Override
    public void onRemovedAction(int action, Object data) {
    }
}
