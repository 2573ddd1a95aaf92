/*
 * Checks the voucher screen's inputs for the chosen payment type and, when they pass, returns a
 * PaymentInfo to the calling activity and closes the screen. The type is the string in
 * payment.address, which must not be null because equals is called on it. Each failing check shows
 * a message that hides after 3 seconds and focuses the field to fill.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActVoucher;
import br.com.telletec.taxion.ui.App;

import app.model.PaymentInfo;
import common.text.StringUtils;

public class VoucherConfirmClick implements View.OnClickListener {

    public final ActVoucher voucher;

    public VoucherConfirmClick(ActVoucher voucher){
        this.voucher = voucher;
    }

    @Override
    public void onClick(View v) {
        boolean valid = false;
        // Types V, VA and A need only a code. With a code present they skip the R and E branches
        // and fall to the final else as valid.
        if((voucher.payment.address.equals("V") || voucher.payment.address.equals("VA") || voucher.payment.address.equals("A")) && StringUtils.textEquals(voucher.codeInput, "")) {
            voucher.loadingDialog.showSimple(2131230903, false, false);
            voucher.loadingDialog.hideAfter(voucher.getString(R.string.msg_solicitation_10), -1, 3000, null);
            voucher.codeInput.requestFocus();
        } else if(voucher.payment.address.equals("R")) {
            if(StringUtils.textEquals(voucher.codeInput, "")) {
                voucher.loadingDialog.showSimple(2131230903, false, false);
                voucher.loadingDialog.hideAfter(voucher.getString(R.string.msg_solicitation_10), -1, 3000, null);
                voucher.codeInput.requestFocus();
            } else if(StringUtils.textEquals(voucher.eVoucherInput, "") && !App.session.config.voucherCredentialsOptional) {
                voucher.loadingDialog.showSimple(2131230903, false, false);
                voucher.loadingDialog.hideAfter(voucher.getString(R.string.msg_solicitation_11), -1, 3000, null);
                voucher.eVoucherInput.requestFocus();
            } else if(StringUtils.textEquals(voucher.eVoucherPasswordInput, "") && !App.session.config.voucherCredentialsOptional) {
                voucher.loadingDialog.showSimple(2131230903, false, false);
                voucher.loadingDialog.hideAfter(voucher.getString(R.string.msg_solicitation_12), -1, 3000, null);
                voucher.eVoucherPasswordInput.requestFocus();
            } else {
                valid = true;
            }
        } else if(voucher.payment.address.equals("E")) {
            if(StringUtils.textEquals(voucher.eTicketInput, "")) {
                voucher.loadingDialog.showSimple(2131230903, false, false);
                voucher.loadingDialog.hideAfter(voucher.getString(R.string.msg_solicitation_23), -1, 3000, null);
                voucher.eTicketInput.requestFocus();
            } else if(StringUtils.textEquals(voucher.eTicketPasswordInput, "")) {
                voucher.loadingDialog.showSimple(2131230903, false, false);
                voucher.loadingDialog.hideAfter(voucher.getString(R.string.msg_solicitation_12), -1, 3000, null);
                voucher.eTicketPasswordInput.requestFocus();
            } else {
                valid = true;
            }
        } else {
            valid = true;
        }

        if(valid) {
            PaymentInfo paymentInfo;
            if(voucher.payment.address.equals("R")) {
                paymentInfo = new PaymentInfo(voucher.codeInput.getText().toString(), voucher.codeNameLabel.getText().toString(), voucher.eVoucherInput.getText().toString(), voucher.eVoucherPasswordInput.getText().toString());
            } else if(voucher.payment.address.equals("E")) {
                // Type E sends an empty code and name with the ticket login and password. V, VA, A
                // and other types send the code and label with null credentials.
                paymentInfo = new PaymentInfo("", "", voucher.eTicketInput.getText().toString(), voucher.eTicketPasswordInput.getText().toString());
            } else {
                paymentInfo = new PaymentInfo(voucher.codeInput.getText().toString(), voucher.codeNameLabel.getText().toString(), null, null);
            }

            // Business id, name and cost center are added only when a business is set on the
            // screen.
            if(voucher.business != null) {
                paymentInfo.businessId = voucher.business.id;
                paymentInfo.businessName = voucher.business.name;
                paymentInfo.businessSector = voucher.business.costCenterName;
            }

            Intent i = new Intent();
            Bundle args = new Bundle();
            // The caller reads the result from the "paymentBusiness" extra.
            args.putParcelable("paymentBusiness", paymentInfo);
            i.putExtras(args);
            voucher.setResult(Activity.RESULT_OK, i);
            voucher.finish();
            // Called after finish to set the slide-right exit animation.
            voucher.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        }
    }

}
