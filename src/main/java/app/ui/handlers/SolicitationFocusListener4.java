/*
 * Highlights the number row of the ride request screen while its field has focus and restores the
 * plain look when focus leaves.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActSolicitation;

public class SolicitationFocusListener4 implements View.OnFocusChangeListener {
    public final ActSolicitation solicitation;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both states go through setLayoutBackground: selected background with black text when
        // focused, plain background with dark gray text when not.
        if (hasFocus) {
            this.solicitation.setLayoutBackground(R.id.lytNumber, R.id.txtNumber, R.drawable.mol_middle_cornes_select, R.color.black);
        } else {
            this.solicitation.setLayoutBackground(R.id.lytNumber, R.id.txtNumber, R.drawable.mol_middle_cornes, R.color.gray_dark);
        }
    }

    public SolicitationFocusListener4(ActSolicitation solicitation) {
        this.solicitation = solicitation;
    }
}
