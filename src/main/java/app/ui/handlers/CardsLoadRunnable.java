/*
 * Runnable that asks the cards screen's controller to load cards for the stored CreditCard
 * request, with code 0 and flag true.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActCards;

import app.model.CreditCard;

public class CardsLoadRunnable implements Runnable {

    public final ActCards cards;
    public final CreditCard request;

    public CardsLoadRunnable(ActCards cards, CreditCard request) {
        this.cards = cards;
        this.request = request;
    }

    @Override
    public void run() {
        // Any exception from loadCards is caught and discarded, so run() never lets it reach the
        // thread that runs it.
        try {
            cards.controller.loadCards(0, request, true);
        } catch (Exception ex) {
        }
    }
}
