/*
 * Dialog callback for the voucher screen that dismisses the loading dialog on the first and
 * updated actions. For action 5 it also opens the URL passed as data in an external viewer.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import br.com.telletec.taxion.ui.ActVoucher;

import app.model.ActionCallback;

public class VoucherDialogListener implements ActionCallback {

    public final ActVoucher voucher;

    public VoucherDialogListener(ActVoucher voucher) {
        this.voucher = voucher;
    }

    @Override
    public void onOpened(int action, Object data) {
    }

    @Override
    public void onClosed(int action) {
    }


    @Override
    public void onFirstAction(int action, Object data) {
        this.voucher.loadingDialog.dismiss();

        // Action 5 is the same code given to the positive button in VoucherStatusListener, which
        // is also handed the second received text, so data must be a String here.
        if (action == 5) {
            // open the received link in an external viewer
            Activity activity = this.voucher;
            String url = (String) data;
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        }

    }

    @Override
    public void onDetailsAction(Object data1, Object data2, Object data3, String data4) {
    }

    @Override
    public void onUpdatedAction(int action, Object data) {
        this.voucher.loadingDialog.dismiss();
    }

    @Override
    public void onRemovedAction(int action, Object data) {
    }
}
