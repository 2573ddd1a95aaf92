/*
 * A tap on this control only opens the solicitation screen's airport dialog. Anything further is
 * left to that dialog.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActSolicitation;

public class SolicitationSubmitListener implements View.OnClickListener {

    private final ActSolicitation solicitation;

    public SolicitationSubmitListener(ActSolicitation solicitation) {
        this.solicitation = solicitation;
    }

    @Override
    public void onClick(View v) {
        this.solicitation.showAirportDialog();
    }

}
