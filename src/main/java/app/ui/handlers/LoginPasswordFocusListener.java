/*
 * Restyles the password stage views when focus changes. Focused uses the selected rounded
 * background with black text, and unfocused uses the plain one with dark gray.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActLoginNew;

public class LoginPasswordFocusListener implements View.OnFocusChangeListener {
    private final ActLoginNew activity;

    public LoginPasswordFocusListener(ActLoginNew activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int drawable;
        int colorId;
        if (hasFocus) {
            drawable = R.drawable.mol_bottom_cornes_select;
            colorId = R.color.black;
        } else {
            drawable = R.drawable.mol_bottom_cornes;
            colorId = R.color.gray_dark;
        }
        // setStageStyle gets both the layout and text view ids together with the chosen drawable
        // and color, so both views switch at once.
        activity.setStageStyle(R.id.lytStagePasswordCad, R.id.txtStagePasswordCad, drawable, colorId);
    }
}
