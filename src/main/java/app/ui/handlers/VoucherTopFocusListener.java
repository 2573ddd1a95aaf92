/*
 * Styles the e-ticket field on the voucher screen by focus. While focused it uses the selected
 * top-corner drawable with black text, otherwise the plain drawable with dark-gray text.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActVoucher;

public class VoucherTopFocusListener implements View.OnFocusChangeListener {
    private final ActVoucher screen;

    public VoucherTopFocusListener(ActVoucher screen) {
        this.screen = screen;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            screen.setCodeStyle(R.id.lytETicket, R.id.txtETicket, R.drawable.mol_top_cornes_select, R.color.black);
        } else {
            screen.setCodeStyle(R.id.lytETicket, R.id.txtETicket, R.drawable.mol_top_cornes, R.color.gray_dark);
        }
    }
}
