/*
 * Routes a tap on the payment action in ActMainNew by the ride's payment state. With a valid
 * payment and an unverified positive count, it shows a page for the viewport spanning origin and
 * destination. With any other valid payment, it opens the address screen for the origin. With an
 * invalid payment, it opens ActVoucher for a result with request code 2005.
 */
package app.ui.handlers;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ActVoucher;

import app.model.Place2;
import app.model.Viewport;

public class PaymentActionClickListener implements View.OnClickListener {

    public final ActMainNew activity;

    public PaymentActionClickListener(ActMainNew amn) {
        this.activity = amn;
    }

    @Override
    public void onClick(View view) {
        if (activity.isPaymentValid()) {
            // For example, verified false with count 2 gives true, while count 0 or verified true
            // gives false.
            boolean hasPendingCount = !activity.ride.payment.verified && activity.ride.payment.count > 0;
            if (hasPendingCount) {
                Viewport viewport = new Viewport(activity.ride.origin.northEast, activity.ride.destination.northEast);
                activity.runOnUiThread(new ShowPageRunnable(activity, viewport));
            } else {
                activity.openAddressScreen(2003, 3, 1, activity.ride.origin);
            }
        } else {
            Place2 payment = activity.ride.payment;
            Intent intent = new Intent(activity, ActVoucher.class);
            // REORDER_TO_FRONT brings an existing ActVoucher in this task to the front instead of
            // stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("payment", (Parcelable) payment);
            intent.putExtra("position", activity.position);
            activity.startActivityForResult(intent, 2005);
        }
    }
}
