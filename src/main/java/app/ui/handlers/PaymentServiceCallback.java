package app.ui.handlers;

import app.model.CardOption;
import app.model.CreditCard;
import app.model.Place3;
import app.model.ServiceListener;
import br.com.telletec.taxion.ui.ActPayment;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the payment saved, removed and method received callbacks act. All other events are ignored.
 */
public class PaymentServiceCallback implements ServiceListener {

    private final ActPayment payment;

    public PaymentServiceCallback(ActPayment payment) {
        this.payment = payment;
    }

    @Override
    public void onObjectSent(ServiceResult result, Object obj) {
    }

    @Override
    public void onIdReceived(ServiceResult result, int id) {
    }

    @Override
    public void onPlacesReceived(ServiceResult result, List<Place3> lst) {
    }

    @Override
    public void onInfoReceived(ServiceResult result, Object info) {
    }

    @Override
    public void onObjectDeleted(ServiceResult result, Object obj) {
    }

    @Override
    public void onPaymentSaved(ServiceResult result, Object obj) {
        // Only SUCCESS finishes the screen, with result 0. Any other result leaves it open.
        if (result == ServiceResult.SUCCESS) {
            ActPayment.finishWithResult(payment, 0);
        }
    }

    @Override
    public void onCardOptionsReceived(ServiceResult result, ArrayList<CardOption> lst) {
    }

    @Override
    public void onError(String erro) {
    }

    @Override
    public void onFlagReceived(ServiceResult result, boolean isParty) {
    }

    @Override
    public void onActionStarted(ServiceResult result) {
    }

    @Override
    public void onActionCanceled(ServiceResult result) {
    }

    @Override
    public void onActionFinished(ServiceResult result) {
    }

    @Override
    public void onPaymentMethodReceived(ServiceResult result, Object obj) {
        if (result == ServiceResult.SUCCESS) {
            // obj must be a String id, or the cast throws. The id is kept on the ride before the
            // card is looked up.
            payment.ride.paymentMethodId = (String) obj;
            CreditCard card = payment.findPaymentMethod(payment.ride.paymentMethodId);
            // The card display is posted to the UI thread.
            payment.runOnUiThread(new CardDisplayRunnable(payment, card));
        }
    }

    @Override
    public void onPaymentRemoved(ServiceResult result, Object obj) {
        // Like a save, a successful removal finishes the screen with result 0.
        if (result == ServiceResult.SUCCESS) {
            ActPayment.finishWithResult(payment, 0);
        }
    }

    @Override
    public void onActionConfirmed(ServiceResult result) {
    }

    @Override
    public void onObjectCreated(ServiceResult result, Object obj) {
    }

    @Override
    public void onObjectUpdated(ServiceResult result, Object obj) {
    }

    @Override
    public void onErrorReceived(ServiceResult result, String objErro) {
    }

    @Override
    public void onObjectLoaded(ServiceResult result, Object obj) {
    }

    @Override
    public void onObjectReceived(ServiceResult result, Object obj) {
    }

    @Override
    public void onActionCompleted(ServiceResult result) {
    }

    @Override
    public void onActionExpired(ServiceResult result) {
    }

    @Override
    public void onTextReceived(ServiceResult result, String obj) {
    }

    @Override
    public void onTraceReceived(ServiceResult result, String obj, String traceID) {
    }

    @Override
    public void onTraceUpdated(ServiceResult result, String obj, String traceID) {
    }

    @Override
    public void onActionRetried(ServiceResult result) {
    }

}
