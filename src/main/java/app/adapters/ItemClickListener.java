/*
 * Click handler for one payment card that passes its Itinerary to the static
 * PaymentCardAdapter.listener, cast to PaymentSelectionListener, and drops any exception thrown by
 * that call.
 */
package app.adapters;

import android.view.View;

import app.model.Itinerary;

import app.ui.handlers.PaymentSelectionListener;

public class ItemClickListener implements View.OnClickListener {
    public final Itinerary item;

    public ItemClickListener(PaymentCardAdapter adapter, Itinerary item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        PaymentSelectionListener listener = (PaymentSelectionListener) PaymentCardAdapter.listener;
        try {
            listener.onPaymentSelected(item);
        } catch (Exception e) {
            // Errors from the selection are ignored
        }
    }
}
