/*
 * Restyles the custom destination row on focus changes: black text with a selected drawable on
 * focus, dark gray text with the plain drawable otherwise.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActSolicitation;

public class SolicitationFocusListener3 implements View.OnFocusChangeListener {

    private final ActSolicitation activity;

    public SolicitationFocusListener3(ActSolicitation activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int color;
        int back;
        if (hasFocus) {
            color = R.color.black;
            // BASIC screens use the middle-corner drawables and every other screen type uses the
            // login drawables, so a new type falls back to the login style.
            back = activity.screenType == ActSolicitation.ScreenType.BASIC ? R.drawable.mol_middle_cornes_select : R.drawable.mol_login_select;
        } else {
            color = R.color.gray_dark;
            back = activity.screenType == ActSolicitation.ScreenType.BASIC ? R.drawable.mol_middle_cornes : R.drawable.mol_login;
        }

        activity.setLayoutBackground(R.id.lytDestination, R.id.txtDestinationCustom, back, color);
    }

}
