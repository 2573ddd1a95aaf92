/*
 * Fills the payment screen's card section from a CreditCard when run. It reveals the card layout
 * and sets the number, the holder name and the brand icon chosen by AppUtils.brandIcon. A null
 * card leaves the screen untouched.
 */
package app.ui.handlers;

import android.view.View;

import app.model.CreditCard;
import app.util.AppUtils;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActPayment;
import br.com.telletec.taxion.ui.App;

public class CardDisplayRunnable implements Runnable{
    public final CreditCard card;
    public final ActPayment paymentActivity;

    public CardDisplayRunnable(ActPayment activity, CreditCard creditCard){
        paymentActivity = activity;
        card = creditCard;
    }

    @Override
    public void run() {
        if(card != null){
            paymentActivity.findViewById(R.id.lytCard).setVisibility(View.VISIBLE);
            paymentActivity.cardNumberView.setText(card.number);
            paymentActivity.cardNameView.setText(card.name);
            paymentActivity.cardFlagView.setImageResource(AppUtils.brandIcon(card.brand));
            // The change-card button is shown only when the session holds at least one saved card;
            // otherwise its visibility is left as it was.
            if(App.session.settings.cards.size() > 0){
                paymentActivity.changeCardButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
