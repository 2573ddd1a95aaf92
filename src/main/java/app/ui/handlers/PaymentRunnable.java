package app.ui.handlers;

import br.com.telletec.taxion.ui.ActPayment;

public class PaymentRunnable implements Runnable {
    private final ActPayment activity;
    private final String firstText;
    private final String secondText;
    private final String thirdText;

    /**
     * As called from PaymentMethodDialogListener, the texts are the ride id, the current card's
     * identifier and the newly chosen card's.
     */
    public PaymentRunnable(ActPayment activity, String firstText, String secondText, String thirdText) {
        this.activity = activity;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    public void run() {
        try {
            activity.controller.sendPayment(0, firstText, secondText, thirdText, true);
        } catch (Exception e) {
        }
    }
}
