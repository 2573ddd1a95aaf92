/*
 * Restyles the scheduled row of the solicitation screen when its field gains or loses focus. The
 * BASIC screen type uses middle-corner backgrounds and any other type uses bottom-corner ones.
 * Gaining focus picks the select variant with black text, and losing it picks the plain variant
 * with dark gray text.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActSolicitation;

    public class SolicitationFocusListener7 implements View.OnFocusChangeListener {
        private final ActSolicitation solicitation;

        public SolicitationFocusListener7(ActSolicitation solicitation) {
            this.solicitation = solicitation;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                solicitation.setLayoutBackground(R.id.lytScheduled, R.id.txtScheduled, solicitation.screenType == ActSolicitation.ScreenType.BASIC ?
                        R.drawable.mol_middle_cornes_select : R.drawable.mol_bottom_cornes_select, R.color.black);
            } else {
                solicitation.setLayoutBackground(R.id.lytScheduled, R.id.txtScheduled, solicitation.screenType == ActSolicitation.ScreenType.BASIC ?
                        R.drawable.mol_middle_cornes : R.drawable.mol_bottom_cornes, R.color.gray_dark);
            }
        }
    }
