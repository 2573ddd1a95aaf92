/*
 * Service listener for the voucher screen in which only onPairReceived acts; all other callbacks
 * are empty. Depending on the result it shows the received name in the code name label, sets up
 * the loading dialog as a yes/no prompt, or hides the name views and returns focus to the code
 * input. Every branch hides the progress bar.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActVoucher;
import app.model.CardOption;
import app.model.Place3;
import app.model.ServiceListener;
import app.model.ServiceListener.ServiceResult;

import java.util.ArrayList;
import java.util.List;

public class VoucherStatusListener implements ServiceListener {

    public final ActVoucher voucher;

    public VoucherStatusListener(ActVoucher voucher) {
        this.voucher = voucher;
    }

    @Override
    public void onStarted(ServiceResult result) {
    }

    @Override
    public void onSucceeded(ServiceResult result, Object data) {
    }

    @Override
    public void onFound(ServiceResult result, Object data) {
    }

    @Override
    public void onFailed(ServiceResult result, String error) {
    }

    @Override
    public void onUpdated(ServiceResult result, Object data) {
    }

    @Override
    public void onLoaded(ServiceResult result, Object data) {
    }

    @Override
    public void onCanceled(ServiceResult result) {
    }

    @Override
    public void onSaved(ServiceResult result, Object data) {
    }

    @Override
    public void onCleared(ServiceResult result) {
    }

    @Override
    public void onChanged(ServiceResult result, Object data) {
    }

    @Override
    public void onFinished(ServiceResult result) {
    }

    @Override
    public void onToggled(ServiceResult result, boolean enabled) {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onListLoaded(ServiceResult result, ArrayList<CardOption> list) {
    }

    @Override
    public void onDetailLoaded(ServiceResult result, Object detail) {
    }

    @Override
    public void onRemoved(ServiceResult result, Object data) {
    }

    @Override
    public void onTextReceived(ServiceResult result, String text) {
    }

    @Override
    public void onPairReceived(ServiceResult result, String first, String second) {
        // On SUCCESS the first text becomes the label and the progress bar is hidden; the code
        // name layout is left as it is.
        if (result == ServiceResult.SUCCESS) {
            voucher.codeNameLabel.setVisibility(View.VISIBLE);
            voucher.findViewById(R.id.pbProgress).setVisibility(View.GONE);
            voucher.codeNameLabel.setText(first);
        } else if (result == ServiceResult.CONTACT_PLAYTAXI) {
            voucher.codeNameLabel.setText(first);
            voucher.codeNameLabel.setVisibility(View.VISIBLE);
            voucher.findViewById(R.id.pbProgress).setVisibility(View.GONE);
            voucher.loadingDialog.setIcon(2131230992, false, false);
            voucher.loadingDialog.setMessage(voucher.getString(R.string.msg_solicitation_16));
            // The second text goes to the yes button along with action 5, which is the code for
            // which VoucherDialogListener.onFirstAction opens its data as a URL.
            voucher.loadingDialog.setPositiveButton(voucher.getString(R.string.lbl_yes), 5, 1, second);
            voucher.loadingDialog.setNegativeButton(5, voucher.getString(R.string.lbl_no));
        } else {
            voucher.codeNameLabel.setVisibility(View.GONE);
            voucher.codeNameLayout.setVisibility(View.GONE);
            voucher.findViewById(R.id.pbProgress).setVisibility(View.GONE);
            voucher.codeInput.requestFocus();
        }
    }

    @Override
    public void onCountReceived(ServiceResult result, int count) {
    }

    @Override
    public void onItemAdded(ServiceResult result, Object item) {
    }

    @Override
    public void onPlacesLoaded(ServiceResult result, List<Place3> places) {
    }

    @Override
    public void onDataReceived(ServiceResult result, String dataName, String dataValue) {
    }

    @Override
    public void onTimeout(ServiceResult result) {
    }

    @Override
    public void onExpired(ServiceResult result) {
    }

    @Override
    public void onAppended(ServiceResult result, Object item) {
    }

    @Override
    public void onReset(ServiceResult result) {
    }
}
