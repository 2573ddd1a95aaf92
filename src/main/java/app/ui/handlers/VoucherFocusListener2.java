/*
 * Restyles the e-voucher code row of the voucher screen on focus change. It uses the selected
 * middle-corner background with black text while focused, and the plain background with dark gray
 * text otherwise.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActVoucher;

    public class VoucherFocusListener2 implements View.OnFocusChangeListener {
        private final ActVoucher voucher;

        public VoucherFocusListener2(ActVoucher voucher) {
            this.voucher = voucher;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            int color = ActVoucher.NO_CODE;
            if (hasFocus) {
                voucher.setCodeStyle(R.id.lytEVoucher, R.id.txtEVoucher, R.drawable.mol_middle_cornes_select, R.color.black);
            } else {
                voucher.setCodeStyle(R.id.lytEVoucher, R.id.txtEVoucher, R.drawable.mol_middle_cornes, R.color.gray_dark);
            }
        }
    }
