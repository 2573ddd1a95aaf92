/*
 * Service listener for the cards screen in which only onItemAdded acts; every other callback is
 * empty. On a SUCCESS result it removes the given card from the adapter's list, the activity's
 * card list and the session's saved cards, all on the UI thread, and then redraws the list.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActCards;
import br.com.telletec.taxion.ui.App;

import app.adapters.CardListAdapter;
import app.model.CreditCard;
import app.model.ServiceListener;
import app.model.ServiceListener.ServiceResult;
import app.model.Place3;
import app.model.CardOption;

import java.util.ArrayList;
import java.util.List;

public class FavoriteRemoveListener implements ServiceListener {

    public final ActCards cards;

    public FavoriteRemoveListener(ActCards cards) {
        this.cards = cards;
    }

    @Override
    public void onStarted(ServiceResult result) {
    }

    @Override
    public void onSucceeded(ServiceResult result, Object data) {
    }

    @Override
    public void onFound(ServiceResult result, Object data) {
    }

    @Override
    public void onFailed(ServiceResult result, String error) {
    }

    @Override
    public void onUpdated(ServiceResult result, Object data) {
    }

    @Override
    public void onLoaded(ServiceResult result, Object data) {
    }

    @Override
    public void onCanceled(ServiceResult result) {
    }

    @Override
    public void onSaved(ServiceResult result, Object data) {
    }

    @Override
    public void onCleared(ServiceResult result) {
    }

    @Override
    public void onChanged(ServiceResult result, Object data) {
    }

    @Override
    public void onFinished(ServiceResult result) {
    }

    @Override
    public void onToggled(ServiceResult result, boolean enabled) {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onListLoaded(ServiceResult result, ArrayList<CardOption> dataList) {
    }

    @Override
    public void onDetailLoaded(ServiceResult result, Object detail) {
    }

    @Override
    public void onRemoved(ServiceResult result, Object data) {
    }

    @Override
    public void onTextReceived(ServiceResult result, String text) {
    }

    @Override
    public void onPairReceived(ServiceResult aResult, String aText1, String aText2) {

    }

    @Override
    public void onCountReceived(ServiceResult result, int count) {
    }

    @Override
    public void onItemAdded(ServiceResult result, final Object item) {
        // Any result other than SUCCESS leaves all three lists untouched.
        if (result == ServiceResult.SUCCESS) {
            // The removal is posted to the UI thread because it changes the adapter's data and
            // triggers a redraw.
            this.cards.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CardListAdapter cardListAdapter = cards.adapter;
                    // The item must be a CreditCard for this cast. remove(Object) drops the first
                    // entry equal to it, and a card that is not in the list leaves the list
                    // unchanged.
                    cardListAdapter.cards.remove((CreditCard) item);
                    // The adapter is told of the change right after its list shrinks, before the
                    // other two lists are updated.
                    cardListAdapter.notifyDataSetChanged();
                    cards.cards.remove(item);
                    // The session's card list is updated too, so all three lists drop the same
                    // item.
                    App.session.settings.cards.remove(item);
                }
            });
        }
    }

    @Override
    public void onPlacesLoaded(ServiceResult aResult, List<Place3> placeList) {
    }

    @Override
    public void onDataReceived(ServiceResult aResult, String aName, String aValue) {
    }

    @Override
    public void onTimeout(ServiceResult result) {
    }

    @Override
    public void onExpired(ServiceResult result) {
    }

    @Override
    public void onAppended(ServiceResult result, Object item) {
    }

    @Override
    public void onReset(ServiceResult result) {
    }
}
