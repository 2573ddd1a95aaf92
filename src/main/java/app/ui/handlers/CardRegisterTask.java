/*
 * Runnable that asks the card screen's dispatchController to register the held card, passing 0 and
 * true. Any exception is swallowed, so the caller never sees a failure.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActRegisterCard;

import app.model.CreditCard;

public class CardRegisterTask implements Runnable {

    private final ActRegisterCard card;
    private final CreditCard request;

    public CardRegisterTask(ActRegisterCard card, CreditCard request) {
        this.card = card;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            this.card.dispatchController.registerCard(0, this.request, true);
        } catch (Exception e) {
        }
    }

}
