/*
 * Builds the card list adapter from the activity's cards, points the shared adapter callback at a
 * holder wrapping this loader, and attaches the adapter to the list, as a Runnable for the UI
 * thread.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActCards;

import app.adapters.CardListAdapter;
import common.text.StringUtils;

public class CardsAdapterLoader implements Runnable {

    public final ActCards activity;

    public CardsAdapterLoader(ActCards cards) {
        this.activity = cards;
    }

    @Override
    public void run() {
        try {
            activity.adapter = new CardListAdapter(activity, activity.cards, true, null);
            CardListAdapter adapter = activity.adapter;
            // callback is static, so this replaces it for every CardListAdapter.
            CardListAdapter.callback = new CardsScreenHolder(this);

            activity.cardList.setAdapter(adapter);
        } catch(Exception e) {
            StringUtils.logError(e, StringUtils.newBuilder("loadDataRequiredFields: "), activity.tag);
        }
    }
}
