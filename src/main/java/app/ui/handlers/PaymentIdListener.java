/*
 * Receives service callbacks for the payment screen and applies two of them to ActPaymentNew: a
 * found discount choice and a reset of the payment list's adapter. Every other callback leaves the
 * activity untouched, whatever its result or data.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActPaymentNew;

import app.model.CardOption;
import app.model.Place3;
import app.model.ServiceListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks write straight into this activity's public fields.
 */
public class PaymentIdListener implements ServiceListener {
    private final ActPaymentNew activity;

    public PaymentIdListener(ActPaymentNew activity) {
        this.activity = activity;
    }

    @Override
    public void onStarted(ServiceResult result) {

    }

    @Override
    public void onSucceeded(ServiceResult result, Object data) {

    }

    @Override
    public void onFailed(ServiceResult result, String message) {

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
    public void onToggled(ServiceResult result, boolean active) {

    }

    @Override
    public void onCountReceived(ServiceResult result, int count) {
        // The area info reloaded after a card is registered (106): the rows show its methods anew.
        activity.paymentList.setAdapter(activity.adapter);
    }

    @Override
    public void onTextReceived(ServiceResult result, String text) {

    }

    @Override
    public void onListLoaded(ServiceResult result, ArrayList<CardOption> list) {

    }

    @Override
    public void onDetailLoaded(ServiceResult result, Object details) {

    }

    @Override
    public void onRemoved(ServiceResult result, Object data) {

    }

    @Override
    public void onItemAdded(ServiceResult result, Object data) {

    }

    @Override
    public void onMessage(String text) {

    }
    
    @Override
    public void onPlacesLoaded(ServiceResult result, List<Place3> places) {

    }
    
    @Override
    public void onFound(ServiceResult result, Object data) {
        // Only SUCCESS writes discountChoice, and with that result data must be an Integer or the
        // cast throws ClassCastException. Any other result keeps the previous choice.
        if (result == ServiceResult.SUCCESS) {
            activity.discountChoice = (Integer) data;
        }
    }

    @Override
    public void onDataReceived(ServiceResult result, String first, String second) {

    }

    @Override
    public void onPairReceived(ServiceResult result, String first, String second) {

    }

    @Override
    public void onTimeout(ServiceResult result) {

    }

    @Override
    public void onReset(ServiceResult result) {

    }

    @Override
    public void onAppended(ServiceResult result, Object data) {

    }

    @Override
    public void onExpired(ServiceResult result) {

    }
}
