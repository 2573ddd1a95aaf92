/*
 * Restyles the password e-voucher row of the solicitation screen on focus change. It uses the
 * selected bottom-corner background with black text while focused, and the plain bottom-corner
 * background with dark gray text once focus leaves. Unlike the scheduled row, it does not depend
 * on the screen type.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActSolicitation;

    public class SolicitationPasswordFocusListener2 implements View.OnFocusChangeListener {
        private final ActSolicitation solicitation;

        public SolicitationPasswordFocusListener2(ActSolicitation solicitation) {
            this.solicitation = solicitation;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            int color = ActSolicitation.DEFAULT_MODE;
            if (hasFocus) {
                solicitation.setLayoutBackground(R.id.lytPasswordEVoucher, R.id.txtPasswordEVoucher, R.drawable.mol_bottom_cornes_select, R.color.black);
            } else {
                solicitation.setLayoutBackground(R.id.lytPasswordEVoucher, R.id.txtPasswordEVoucher, R.drawable.mol_bottom_cornes, R.color.gray_dark);
            }
        }
    }
