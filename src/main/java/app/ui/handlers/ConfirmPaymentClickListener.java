/*
 * Opens the payment screen for the dispatch screen's current ride, passing it as the "ride" extra
 * and starting it for a result. Its result comes back to the dispatch screen under request code
 * 12.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.ActPayment;

import app.model.Payment;

public class ConfirmPaymentClickListener implements View.OnClickListener {
    private final ActDispatch dispatch;

    
    public ConfirmPaymentClickListener(ActDispatch activity) {
        this.dispatch = activity;
    }

    @Override
    public void onClick(View v) {
        final Payment ride = dispatch.ride;
        Intent intent = new Intent(dispatch, ActPayment.class);
        intent.putExtra("ride", ride);
        dispatch.startActivityForResult(intent, 12);
    }
}
