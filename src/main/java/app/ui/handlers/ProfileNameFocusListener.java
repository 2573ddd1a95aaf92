/*
 * Changes the name field's background on the profile screen with focus. While focused it uses the
 * selected drawable. Unfocused, it uses the enabled drawable in mode 0 and the plain one in any
 * other mode.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActPerfil;

public class ProfileNameFocusListener implements View.OnFocusChangeListener {
    private final ActPerfil profile;

    public ProfileNameFocusListener(ActPerfil profile) {
        this.profile = profile;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int idBackground;
        if (hasFocus) {
            idBackground = R.drawable.mol_top_cornes_select;
        } else {
            idBackground = profile.mode == 0 ? R.drawable.mol_top_cornes_enabled : R.drawable.mol_top_cornes;
        }
        profile.setFieldBackground(R.id.lytNome, R.id.txtName, idBackground);
    }
}
