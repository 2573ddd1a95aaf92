/*
 * Focus listener that restyles the e-ticket row through setLayoutBackground on the held activity,
 * choosing the selected rounded background on focus gain and the plain one on loss.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActSolicitation;

public class SolicitationETicketFocusListener implements View.OnFocusChangeListener {

    public final ActSolicitation solicitation;

    public SolicitationETicketFocusListener(ActSolicitation act) {
        solicitation = act;
    }

    /**
     * Background and colour depend only on hasFocus, and no state is kept here, so the row always
     * matches the latest focus event.
     */
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Focus also switches the text colour: black while focused, gray_dark otherwise.
        solicitation.setLayoutBackground(R.id.lytETicket, R.id.txtETicket, hasFocus ? R.drawable.mol_middle_cornes_select : R.drawable.mol_middle_cornes, hasFocus ? R.color.black : R.color.gray_dark);
    }
}
