/*
 * Focus listener that restyles the passenger row of the solicitation screen. Gaining focus
 * switches to the selected background and black text, and losing it restores the normal background
 * and dark gray text.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActSolicitation;

public class SolicitationFocusListener6 implements View.OnFocusChangeListener {

    public final ActSolicitation solicitation;

    public SolicitationFocusListener6(ActSolicitation actSolicitation) {
        this.solicitation = actSolicitation;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int resId;
        int txtId;
        if (hasFocus) {
            resId = R.drawable.mol_middle_cornes_select;
            txtId = R.color.black;
        } else {
            resId = R.drawable.mol_middle_cornes;
            txtId = R.color.gray_dark;
        }
        // The passenger layout and label are always the ones restyled, whichever view v changed
        // focus.
        this.solicitation.setLayoutBackground(R.id.lytPassenger, R.id.txtPassenger, resId, txtId);
    }
}
