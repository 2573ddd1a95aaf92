/*
 * Click handler that asks the solicitation screen to open its required fields, passing false to
 * openRequiredFields.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActSolicitation;

public class SolicitationClickListener2 implements View.OnClickListener {

    public final ActSolicitation solicitation;

    public SolicitationClickListener2(final ActSolicitation solicitation) {

        this.solicitation = solicitation;

    }

    @Override
    public void onClick(final View v) {

        this.solicitation.openRequiredFields(false);

    }

}
