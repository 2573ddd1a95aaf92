package app.ui.handlers;

import br.com.telletec.taxion.ui.ActCards;

import app.adapters.CardListAdapter;
import common.StringUtils;

/**
 * Builds the card list adapter and attaches it. Any exception is logged under the activity's tag
 * instead of leaving run().
 */
public class CardsAdapterLoader implements Runnable {

    public final ActCards cards;

    public CardsAdapterLoader(ActCards cards) {
        this.cards = cards;
    }

    @Override
    public void run() {
        try {
            cards.adapter = new CardListAdapter(cards, cards.cards, true, null);
            CardListAdapter adapter = cards.adapter;
            // callback is static, so this replaces it for every CardListAdapter. Here clicks do
            // nothing and updates return null.
            CardListAdapter.callback = new CardListAdapter.CardCallback() {

                @Override
                public void OnClick(Object result) {
                }

                @Override
                public Object OnUpdate(int action, int index) {
                    return null;
                }
            };

            cards.cardList.setAdapter(adapter);
        } catch(Exception e) {
            StringUtils.logError(e, StringUtils.builder("loadDataRequiredFields: "), cards.tag);
        }
    }
}
