package app.ui.handlers;

import android.content.Intent;

import app.model.ActionCallback;
import br.com.telletec.taxion.ui.ActPaymentNew;
import br.com.telletec.taxion.ui.ActRegisterCard;

/**
 * Handles the payment screen's dialog buttons. Both handled actions dismiss the loading dialog
 * first, whatever the id. Only id 8 on the first action goes on to open card registration.
 */
public class PaymentDialogListener implements ActionCallback {

    private final ActPaymentNew activity;

    public PaymentDialogListener(ActPaymentNew activity) {
        this.activity = activity;
    }

    @Override
    public void onOpened(int id, Object param) {
    }

    @Override
    public void onFirstAction(int id, Object param) {
        this.activity.loadingDialog.dismiss();
        if (id == 8) {
            Intent intent = new Intent(this.activity, ActRegisterCard.class);
            // REORDER_TO_FRONT brings an ActRegisterCard already in the task to the top instead of
            // creating a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("lat", this.activity.position.latitude);
            intent.putExtra("lng", this.activity.position.longitude);
            // Latitude and longitude travel as double extras. The result comes back to the payment
            // screen under request code 106.
            this.activity.startActivityForResult(intent, 106);
        }
    }

    @Override
    public void onRemovedAction(int id, Object param) {
    }

    @Override
    public void onDetailsAction(Object param, Object obj, Object button, String message) {
    }

    @Override
    public void onUpdatedAction(int id, Object param) {
        this.activity.loadingDialog.dismiss();
    }

    @Override
    public void onClosed(int id) {
    }
}
