/*
 * Reacts to a card picked in the dialog by passing the ride id, the ride's current card and the
 * picked card to PaymentRunnable.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import app.model.CreditCard;
import br.com.telletec.taxion.ui.ActPayment;
import br.com.telletec.taxion.ui.App;

public class PaymentMethodDialogListener implements DialogInterface.OnClickListener {
    private final ActPayment activity;

    public PaymentMethodDialogListener(ActPayment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes App.session.settings.cards, so the dialog's items must be in that list's
        // order.
        CreditCard card = App.session.settings.cards.get(which);
        // Picking the card already set on the ride sends nothing.
        if (!card.token.equals(activity.ride.cardUserID)) {
            activity.runOnUiThread(new PaymentRunnable(activity, activity.ride.id,
                    activity.ride.cardUserID, card.token));
        }
    }
}
