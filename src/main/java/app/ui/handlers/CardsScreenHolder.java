package app.ui.handlers;

import app.adapters.CardListAdapter;

/**
 * Card list callback of the cards screen. CardListAdapter reaches the screen through outer, the
 * loader that built the adapter; here clicks do nothing and updates return null.
 */
public class CardsScreenHolder implements CardListAdapter.CardCallback {
    public final CardsAdapterLoader outer;

    public CardsScreenHolder(CardsAdapterLoader outer) {
        this.outer = outer;
    }

    @Override
    public void OnClick(Object result) {
    }

    @Override
    public Object OnUpdate(int action, int index) {
        return null;
    }
}
