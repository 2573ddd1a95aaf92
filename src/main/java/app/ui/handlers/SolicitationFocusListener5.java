/*
 * Restyles the complement row of the solicitation screen as focus changes. Gaining focus applies
 * the selected middle-corner background with black text, and losing it restores the plain
 * background with dark gray text, matching the other row listeners.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActSolicitation;

public class SolicitationFocusListener5 implements View.OnFocusChangeListener {
    public final ActSolicitation solicitationActivity;

    public SolicitationFocusListener5(ActSolicitation activity){
        solicitationActivity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            solicitationActivity.setLayoutBackground(R.id.lytComplement, R.id.txtComplement,
                    R.drawable.mol_middle_cornes_select, R.color.black);
        } else {
            solicitationActivity.setLayoutBackground(R.id.lytComplement, R.id.txtComplement,
                    R.drawable.mol_middle_cornes, R.color.gray_dark);
        }
    }
}
