/*
 * Reacts to edits of the voucher screen's code field once it holds six characters, branching on
 * the payment's address value. For "V" it hides the keyboard, passes the code to a VoucherRunnable
 * on the UI thread and shows a loading layout. For "R" or "E" it only moves focus to the next
 * input.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.AppUtils;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActVoucher;
import br.com.telletec.taxion.ui.App;

public class VoucherTextWatcher implements TextWatcher {
    public final ActVoucher voucher;

    public VoucherTextWatcher(ActVoucher voucher2) {
        voucher = voucher2;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!s.equals("")) {
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Reads codeInput rather than the editable argument, so any length other than six does
        // nothing.
        if (voucher.codeInput.getText().length() == 6) {
            if (voucher.payment.address.equals("V")) {
                AppUtils.hideKeyboard(App.instance, voucher.codeInput);
                ActVoucher actVoucher = voucher;
                String trim = voucher.codeInput.getText().toString();
                actVoucher.runOnUiThread(new VoucherRunnable(actVoucher, trim));
                // 0 is View.VISIBLE and 8 is View.GONE, so the name area and progress bar appear
                // while the name label hides.
                voucher.codeNameLayout.setVisibility(0);
                voucher.findViewById(R.id.lytCodeName).setBackgroundResource(R.drawable.mol_bottom_cornes);
                voucher.setCodeStyle(R.id.lytCode, R.id.txtCode, R.drawable.mol_top_cornes_select, R.color.black);
                voucher.codeNameLabel.setVisibility(8);
                voucher.findViewById(R.id.pbProgress).setVisibility(0);
            } else if (voucher.payment.address.equals("R")) {
                voucher.eVoucherInput.requestFocus();
            } else if (voucher.payment.address.equals("E")) {
                voucher.eTicketInput.requestFocus();
            }
        }
    }
}
