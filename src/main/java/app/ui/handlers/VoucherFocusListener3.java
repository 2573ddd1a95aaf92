/*
 * Changes the voucher password box's style as it gains or loses focus. It passes setCodeStyle the
 * layout id, text id, a background drawable and a text color.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActVoucher;

public class VoucherFocusListener3 implements View.OnFocusChangeListener {

    public final ActVoucher voucherActivity;

    public VoucherFocusListener3(ActVoucher voucherActivity) {
        this.voucherActivity = voucherActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            // On focus it uses the selected corner drawable and black text.
            voucherActivity.setCodeStyle(
                    R.id.lytPasswordEVoucher,
                    R.id.txtPasswordEVoucher,
                    R.drawable.mol_bottom_cornes_select,
                    R.color.black
            );
        } else {
            // On losing focus it goes back to the plain corner drawable and dark gray text.
            voucherActivity.setCodeStyle(
                    R.id.lytPasswordEVoucher,
                    R.id.txtPasswordEVoucher,
                    R.drawable.mol_bottom_cornes,
                    R.color.gray_dark);
        }
    }
}
