/*
 * Styles the e-ticket password field on the voucher screen by focus. While focused it uses the
 * selected bottom-corner drawable with black text, otherwise the plain drawable with dark-gray
 * text.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActVoucher;

public class VoucherPasswordFocusListener implements View.OnFocusChangeListener {
    private final ActVoucher screen;

    public VoucherPasswordFocusListener(ActVoucher screen) {
        this.screen = screen;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            screen.setCodeStyle(R.id.lytPasswordETicket, R.id.txtPasswordETicket, R.drawable.mol_bottom_cornes_select, R.color.black);
        } else {
            screen.setCodeStyle(R.id.lytPasswordETicket, R.id.txtPasswordETicket, R.drawable.mol_bottom_cornes, R.color.gray_dark);
        }
    }
}
