/*
 * Runnable that holds the confirmation and card details of one payment attempt and passes them to
 * the payment screen controller's submitPayment, with 0 first and true last. Any exception is
 * swallowed, so a failure leaves no trace here.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActPayment;

public class PaymentRetryTask implements Runnable {

    private final ActPayment payment;
    private final String cardConfirm;
    private final String cardNumber;
    private final String cardExpiry;
    private final String cardCvc;

    public PaymentRetryTask(ActPayment payment, String cardConfirm, String cardNumber, String cardExpiry, String cardCvc) {
        this.payment = payment;
        this.cardConfirm = cardConfirm;
        this.cardNumber = cardNumber;
        this.cardExpiry = cardExpiry;
        this.cardCvc = cardCvc;
    }

    @Override
    public void run() {
        try {
            this.payment.controller.submitPayment(0, this.cardConfirm, this.cardNumber, this.cardExpiry, this.cardCvc, true);
        } catch (Exception e) {
        }
    }

}
