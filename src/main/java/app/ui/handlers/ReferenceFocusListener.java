/*
 * Focus listener for the reference row on the solicitation screen. With focus, the row gets the
 * selected middle-corners drawable and black text. Without focus, it gets the plain drawable and
 * dark gray text. ActSolicitation.setLayoutBackground applies both.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActSolicitation;

public class ReferenceFocusListener implements View.OnFocusChangeListener {

    public final ActSolicitation solicitation;

    public ReferenceFocusListener(final ActSolicitation solicitation) {

        this.solicitation = solicitation;

    }

    @Override
    public void onFocusChange(final View view, final boolean b) {

        final int resBack;
        final int colorFore;

        if (b) {

            resBack = R.drawable.mol_middle_cornes_select;
            colorFore = R.color.black;

        } else {

            resBack = R.drawable.mol_middle_cornes;
            colorFore = R.color.gray_dark;

        }

        this.solicitation.setLayoutBackground(R.id.lytReference, R.id.txtReference, resBack, colorFore);

    }

}
