/*
 * Implements every ServiceListener callback with an empty body, so a service reporting to this
 * listener causes no reaction at all. The ActAddress passed to the constructor is neither stored
 * nor used, so the listener holds no reference to the activity and its callbacks cannot touch the
 * screen.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActAddress;

import app.model.CardOption;
import app.model.Place3;
import app.model.ServiceListener;

import java.util.ArrayList;
import java.util.List;

public class AddressEventListener implements ServiceListener {

    /**
     * The activity argument is ignored, so building this listener has no side effects.
     */
    public AddressEventListener(ActAddress activity) {
    }

    /**
     * Like each callback here, onStarted does nothing, so a service start changes no state.
     */
    @Override
    public void onStarted(ServiceResult result) {
    }

    @Override
    public void onSucceeded(ServiceResult result, Object value) {
    }

    /**
     * The failure description is neither shown nor kept; a failed call looks the same as no call.
     */
    @Override
    public void onFailed(ServiceResult result, String description) {
    }

    @Override
    public void onCanceled(ServiceResult result) {
    }

    @Override
    public void onFinished(ServiceResult result) {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onTextReceived(ServiceResult result, String value) {
    }

    @Override
    public void onDataReceived(ServiceResult result, String firstName, String lastName) {
    }

    @Override
    public void onPairReceived(ServiceResult result, String firstName, String lastName) {
    }

    @Override
    public void onChanged(ServiceResult result, Object value) {
    }

    /**
     * The card list passed in is not read or retained.
     */
    @Override
    public void onListLoaded(ServiceResult result, ArrayList<CardOption> values) {
    }

    @Override
    public void onToggled(ServiceResult result, boolean state) {
    }

    /**
     * The loaded places are not read or retained.
     */
    @Override
    public void onPlacesLoaded(ServiceResult result, List<Place3> values) {
    }

    @Override
    public void onItemAdded(ServiceResult result, Object value) {
    }

    @Override
    public void onCountReceived(ServiceResult result, int count) {
    }

    @Override
    public void onDetailLoaded(ServiceResult result, Object value) {
    }

    @Override
    public void onUpdated(ServiceResult result, Object sender) {
    }

    @Override
    public void onRemoved(ServiceResult result, Object sender) {
    }

    @Override
    public void onLoaded(ServiceResult result, Object value) {
    }

    @Override
    public void onSaved(ServiceResult result, Object value) {
    }

    @Override
    public void onCleared(ServiceResult result) {
    }

    /**
     * Timeouts, like expiries, resets and cancellations, trigger nothing in this listener.
     */
    @Override
    public void onTimeout(ServiceResult result) {
    }

    @Override
    public void onExpired(ServiceResult result) {
    }

    @Override
    public void onReset(ServiceResult result) {
    }

    @Override
    public void onAppended(ServiceResult result, Object note) {
    }

    @Override
    public void onFound(ServiceResult result, Object value) {
    }
}
