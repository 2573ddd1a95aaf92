/*
 * Highlights the neighborhood field while it has focus. Gaining focus applies the selected
 * drawable with black text, and losing it restores the plain drawable with dark gray text, both
 * through the solicitation screen's setLayoutBackground.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActSolicitation;

public class NeighborhoodFocusListener implements View.OnFocusChangeListener {

    private final ActSolicitation solicitation;

    public NeighborhoodFocusListener(ActSolicitation solicitation) {
        this.solicitation = solicitation;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.solicitation.setLayoutBackground(R.id.lytNeighborhood, R.id.txtNeighborhood, R.drawable.mol_middle_cornes_select, R.color.black);
        } else {
            this.solicitation.setLayoutBackground(R.id.lytNeighborhood, R.id.txtNeighborhood, R.drawable.mol_middle_cornes, R.color.gray_dark);
        }
    }

}
