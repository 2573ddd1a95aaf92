/*
 * Click handler that routes the current ride's payment by its method code. "CS" and "E" each post
 * a payment task on the UI thread with the ride id and price; any other code normalizes the price
 * and refreshes.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActPayment;

import app.model.Payment;

public class PaymentClickListener implements View.OnClickListener {
    public final ActPayment activity;

    @Override
    public void onClick(View view) {
        if (this.activity.ride.paymentMethod.equals("CS")) {
            ActPayment host = this.activity;
            Payment payment = host.ride;
            String id = payment.id;
            String value = payment.price;
            host.runOnUiThread(new PaymentRunnable2(host, id, value));
        } else if (this.activity.ride.paymentMethod.equals("E")) {
            ActPayment host = this.activity;
            Payment payment = host.ride;
            String id = payment.id;
            String value = payment.price;
            host.runOnUiThread(new PaymentRetryTask(host, id, "E", value, "0"));
        } else {
            ActPayment host = this.activity;
            // Commas become dots, so a price of "12,50" turns into "12.50" before refreshPayment
            // reads it.
            host.ride.price = host.ride.price.replace(",", ".");
            host.refreshPayment();
        }
    }

    public PaymentClickListener(ActPayment activity) {
        this.activity = activity;
    }
}
