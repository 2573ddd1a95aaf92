/*
 * Runs controller.submitPayment on the payment screen with the held Viewport, 0 as first argument
 * and true as last, packaged as a Runnable so the call can be queued.
 */
package app.ui.handlers;

import app.model.Viewport;
import br.com.telletec.taxion.ui.ActPaymentNew;

public class PaymentAreaRunnable implements Runnable {
    public final ActPaymentNew payment;
    public final Viewport request;

    public PaymentAreaRunnable(ActPaymentNew payment2, Viewport page) {
        payment = payment2;
        request = page;
    }

    @Override
    public final void run() {
        try {
            payment.controller.submitPayment(0, request, true);
        } catch (Exception e) {
        }
    }
}
