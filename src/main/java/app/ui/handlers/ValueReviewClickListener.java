/*
 * Fills the payment screen's loading dialog with an attention image, the awaiting-review-price
 * message and Yes/No buttons.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActPayment;

public class ValueReviewClickListener implements View.OnClickListener {
    private final ActPayment payment;

    
    public ValueReviewClickListener(ActPayment activity) {
        this.payment = activity;
    }

    @Override
    public void onClick(View v) {
        payment.loadingDialog.setImage(R.drawable.mol_popup_attention_br, false, false);
        payment.loadingDialog.setMessage(payment.getString(R.string.lbl_msg_awaiting_review_price));
        // Both buttons share 1 as second argument and differ by 1 for yes and 2 for no, with no
        // payload, unlike ShowRideRunnable's yes/no buttons, which carry a ride id.
        payment.loadingDialog.addButton(payment.getString(R.string.lbl_yes), 1, 1, null);
        payment.loadingDialog.addButton(payment.getString(R.string.lbl_no), 1, 2, null);
    }

}
