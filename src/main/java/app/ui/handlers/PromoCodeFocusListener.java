/*
 * Focus listener for the promotional code row on the solicitation screen. With focus, the row gets
 * the promo select drawable and black text. Without focus, it gets the plain promo drawable and
 * dark gray text. ActSolicitation.setLayoutBackground applies both.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActSolicitation;

public class PromoCodeFocusListener implements View.OnFocusChangeListener {

    public final ActSolicitation solicitation;

    public PromoCodeFocusListener(final ActSolicitation solicitation) {

        this.solicitation = solicitation;

    }

    @Override
    public void onFocusChange(final View view, final boolean b) {

        final int resBack;
        final int colorFore;

        if (b) {

            resBack = R.drawable.mol_login_promo_select;
            colorFore = R.color.black;

        } else {

            resBack = R.drawable.mol_login_promo;
            colorFore = R.color.gray_dark;

        }

        this.solicitation.setLayoutBackground(R.id.lytPromotionalCode, R.id.txtPromotionalCode, resBack, colorFore);

    }

}
