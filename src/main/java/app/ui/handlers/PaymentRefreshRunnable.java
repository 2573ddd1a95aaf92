/*
 * Runnable that refreshes the payment controller and then reloads it for the activity's current
 * position, passing latitude and longitude as strings along with the payment type.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActPaymentNew;

public class PaymentRefreshRunnable implements Runnable {

    public final ActPaymentNew activity;

    public PaymentRefreshRunnable(ActPaymentNew apn) {
        this.activity = apn;
    }

    @Override
    public void run() {
        activity.controller.refresh();
        // Position and payment type are read when run() executes, not when the runnable is built.
        activity.controller.reload(0,
                -1, String.valueOf(activity.position.latitude), String.valueOf(activity.position.longitude),
                true, activity.payment.type, true);
    }
}
