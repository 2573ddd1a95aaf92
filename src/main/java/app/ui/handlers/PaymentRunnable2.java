package app.ui.handlers;

import br.com.telletec.taxion.ui.ActPayment;

public class PaymentRunnable2 implements Runnable {

    public final ActPayment payment;

    public final String value1;

    public final String value2;

    public PaymentRunnable2(ActPayment payment, String p, String pPin) {
        this.payment = payment;
        this.value1 = p;
        this.value2 = pPin;
    }

    @Override
    public void run() {
        try {
            ActPayment activity = this.payment;
            // value1 and value2 go first, then the current ride's id and the card it is paid with.
            // The leading 0 and the trailing true are fixed.
            activity.controller.confirmPayment(0, value1, value2, activity.ride.getId(), this.payment.ride.cardUserID, true);
        } catch (Exception e) {
        }
    }
}
