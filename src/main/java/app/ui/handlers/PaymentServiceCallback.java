/*
 * Listens for service results on the payment screen. A successful save or removal closes the
 * screen with result 0. A successful card change stores the returned card user id on the ride,
 * looks up the matching card and hands it to CardDisplayRunnable on the UI thread. For these three
 * events, results other than SUCCESS are dropped too, so the screen stays as it is on failure.
 */
package app.ui.handlers;

import app.model.CardOption;
import app.model.CreditCard;
import app.model.Place3;
import app.model.ServiceListener;
import br.com.telletec.taxion.ui.ActPayment;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the payment saved, removed and card changed callbacks act. All other events are ignored.
 */
public class PaymentServiceCallback implements ServiceListener {

    /**
     * The activity whose ride and finish path these callbacks drive, held for the listener's
     * lifetime.
     */
    private final ActPayment payment;

    public PaymentServiceCallback(ActPayment payment) {
        this.payment = payment;
    }

    @Override
    public void onSucceeded(ServiceResult result, Object obj) {
    }

    @Override
    public void onCountReceived(ServiceResult result, int id) {
    }

    @Override
    public void onPlacesLoaded(ServiceResult result, List<Place3> lst) {
    }

    @Override
    public void onDetailLoaded(ServiceResult result, Object info) {
    }

    @Override
    public void onItemAdded(ServiceResult result, Object obj) {
    }

    @Override
    public void onSaved(ServiceResult result, Object obj) {
        if (result == ServiceResult.SUCCESS) {
            // onRemoved takes the same exit with the same 0, so the caller cannot tell a save from
            // a removal.
            ActPayment.finishWithResult(payment, 0);
        }
    }

    @Override
    public void onListLoaded(ServiceResult result, ArrayList<CardOption> lst) {
    }

    @Override
    public void onMessage(String erro) {
    }

    @Override
    public void onToggled(ServiceResult result, boolean isParty) {
    }

    @Override
    public void onStarted(ServiceResult result) {
    }

    @Override
    public void onCanceled(ServiceResult result) {
    }

    @Override
    public void onFinished(ServiceResult result) {
    }

    @Override
    public void onChanged(ServiceResult result, Object obj) {
        if (result == ServiceResult.SUCCESS) {
            // The payload is expected to be the card user id as a String; any other type throws
            // ClassCastException here.
            payment.ride.cardUserID = (String) obj;
            // Looked up after the ride is updated. The result may be null when no stored method
            // matches, and it is passed on as it is.
            CreditCard card = payment.findPaymentMethod(payment.ride.cardUserID);
            // The display change is posted to the UI thread because views may be touched only
            // there, whatever thread delivered this callback.
            payment.runOnUiThread(new CardDisplayRunnable(payment, card));
        }
    }

    @Override
    public void onRemoved(ServiceResult result, Object obj) {
        if (result == ServiceResult.SUCCESS) {
            ActPayment.finishWithResult(payment, 0);
        }
    }

    @Override
    public void onReset(ServiceResult result) {
    }

    @Override
    public void onAppended(ServiceResult result, Object obj) {
    }

    @Override
    public void onUpdated(ServiceResult result, Object obj) {
    }

    @Override
    public void onFailed(ServiceResult result, String objErro) {
    }

    @Override
    public void onLoaded(ServiceResult result, Object obj) {
    }

    @Override
    public void onFound(ServiceResult result, Object obj) {
    }

    @Override
    public void onCleared(ServiceResult result) {
    }

    @Override
    public void onExpired(ServiceResult result) {
    }

    @Override
    public void onTextReceived(ServiceResult result, String obj) {
    }

    @Override
    public void onDataReceived(ServiceResult result, String obj, String traceID) {
    }

    @Override
    public void onPairReceived(ServiceResult result, String obj, String traceID) {
    }

    @Override
    public void onTimeout(ServiceResult result) {
    }

}
