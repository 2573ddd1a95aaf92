/*
 * Handles payment dialog actions: first and update actions dismiss the loading dialog, and first
 * action 1 also retries payment for the current ride on the UI thread.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActPayment;

import app.model.ActionCallback;

public class PaymentCallback implements ActionCallback {

    public final ActPayment payment;

    public PaymentCallback(ActPayment payment) {
        this.payment = payment;
    }

    /**
     * No-op, as are onClosed, onDetailsAction and onRemovedAction.
     */
    @Override
    public void onOpened(int action, Object data) {

    }

    @Override
    public void onClosed(int action) {

    }

    @Override
    public void onFirstAction(int action, Object data) {
        payment.loadingDialog.dismiss();
        if (action == 1) {
            // The retry carries the ride id together with the fixed arguments "ZR", "-1" and "ZR".
            payment.runOnUiThread(new PaymentRetryTask(payment, payment.ride.id, "ZR", "-1", "ZR"));
        }
    }

    @Override
    public void onUpdatedAction(int action, Object data) {
        payment.loadingDialog.dismiss();
    }

    @Override
    public void onDetailsAction(Object previous, Object current, Object position, String extraData) {

    }

    @Override
    public void onRemovedAction(int action, Object data) {

    }
}
