/*
 * Switches the cellphone stage field on the login screen between a selected drawable with black
 * text while focused and the plain drawable with dark-gray text otherwise.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActLoginNew;

public class LoginFocusListener implements View.OnFocusChangeListener {
    private final ActLoginNew screen;

    public LoginFocusListener(ActLoginNew activity) {
        screen = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            screen.setStageStyle(R.id.lytStageCellphoneCad, R.id.txtStageCellphoneCad, R.drawable.mol_login_select, R.color.black);
        } else {
            screen.setStageStyle(R.id.lytStageCellphoneCad, R.id.txtStageCellphoneCad, R.drawable.mol_login, R.color.gray_dark);
        }
    }
}
