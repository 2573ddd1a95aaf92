/*
 * Styles the voucher code field when its focus changes and starts a code lookup when it loses
 * focus. Gaining focus highlights the field, using a different drawable when the payment address
 * is "V", and clears business, the input and the name label, then hides the name row. Losing focus
 * restores the plain grey style. Unless the address is "V" or the a_2.y check on the input passes,
 * it also posts a VoucherRunnable for the entered text and shows the name row with a progress bar.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActVoucher;

import e.a.b.a.a_2;

public class VoucherFocusListener implements View.OnFocusChangeListener {

    public final ActVoucher voucher;

    public VoucherFocusListener(ActVoucher voucher) {
        this.voucher = voucher;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            int id = voucher.payment.address.equals("V")
                    ? R.drawable.mol_login_select : R.drawable.mol_top_cornes_select;
            voucher.setCodeStyle(R.id.lytCode, R.id.txtCode, id, R.color.black);
            // Clearing business together with the input keeps no earlier lookup result attached to
            // an empty field.
            voucher.business = null;
            voucher.codeInput.setText("");
            voucher.codeNameLabel.setText("");
            voucher.codeNameLayout.setVisibility(View.GONE);
        } else {
            voucher.setCodeStyle(R.id.lytCode, R.id.txtCode, R.drawable.mol_top_cornes, R.color.gray_dark);
            // With address "V", no lookup is started when focus leaves.
            if (!voucher.payment.address.equals("V")) {
                if (!a_2.y(voucher.codeInput, "")) {
                    // look up the entered code and show the progress while it loads
                    String voucherCode = voucher.codeInput.getText().toString();
                    voucher.runOnUiThread(new VoucherRunnable(voucher, voucherCode));
                    voucher.codeNameLayout.setVisibility(View.VISIBLE);
                    int id = voucher.payment.address.equals("V")
                            ? R.drawable.mol_bottom_cornes : R.drawable.mol_middle_cornes;
                    voucher.findViewById(R.id.lytCodeName).setBackgroundResource(id);
                    // The name label stays hidden while the progress bar is visible.
                    voucher.codeNameLabel.setVisibility(View.GONE);
                    voucher.findViewById(R.id.pbProgress).setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
