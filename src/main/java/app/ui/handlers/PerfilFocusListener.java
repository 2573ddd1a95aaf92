/*
 * Restyles the cellphone row of the profile screen on focus change. It uses the select background
 * while focused. On losing focus it uses the enabled background when mode is 0 and the plain
 * middle background otherwise.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActPerfil;

    public class PerfilFocusListener implements View.OnFocusChangeListener {
        private final ActPerfil perfil;

        public PerfilFocusListener(ActPerfil perfil) {
            this.perfil = perfil;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int color = ActPerfil.DEFAULT_MODE;
            if (hasFocus) {
                perfil.setFieldBackground(R.id.lytCellphone, R.id.txtCellphone, R.drawable.mol_middle_cornes_select);
            } else {
                perfil.setFieldBackground(R.id.lytCellphone, R.id.txtCellphone, perfil.mode == 0 ? R.drawable.mol_middle_cornes_enabled : R.drawable.mol_middle_cornes);
            }
        }
    }
