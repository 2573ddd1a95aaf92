package app.ui.handlers;

import android.content.DialogInterface;
import android.widget.ListAdapter;

import br.com.telletec.taxion.ui.ActPaymentNew;

import app.model.Itinerary;

/**
 * Applies the entry picked in a payment dialog, sets payment.count from the item's labels and
 * closes the payment screen (or opens the set-off screen to pick among several discounts).
 */
public class PaymentItemClickListener implements DialogInterface.OnClickListener {

    public final ActPaymentNew paymentActivity;
    public final ListAdapter adapter;

    public PaymentItemClickListener(ActPaymentNew paymentActivity, ListAdapter adapter) {
        this.paymentActivity = paymentActivity;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Itinerary item = (Itinerary) adapter.getItem(i);
        paymentActivity.payment.card = item.waypoints.get(i);

        // Types 3 and 4, or an item with no labels, reset count to 0. Labels must be integer text,
        // or Integer.parseInt throws NumberFormatException.
        if (paymentActivity.payment.type != 3
                && paymentActivity.payment.type != 4
                && item.labels.size() > 0) {
            if (item.labels.size() == 1) {
                paymentActivity.payment.count = Integer.parseInt(item.labels.get(0));
            } else {
                // with several options, the set-off screen lets the user pick one
                if (paymentActivity.discountChoice == 1) {
                    ActPaymentNew.startSetOff(paymentActivity, item);
                    return;
                } else {
                    // When discountChoice is not 1 the first label is taken. For example, labels
                    // ["3","6"] give count 3.
                    paymentActivity.payment.count = Integer.parseInt(item.labels.get(0));
                }
            }
        } else {
            paymentActivity.payment.count = 0;
        }
        paymentActivity.finishWithResult(true);
    }
}
