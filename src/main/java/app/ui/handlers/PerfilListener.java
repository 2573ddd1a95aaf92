/*
 * Implements AccountCallback for ActPerfil, acting on two kinds of event. An error event with
 * ordinal 8 and String data either closes the screen or shows a cellphone confirmation message.
 * Logout results either close the screen or ask the user, in a dialog, whether to force the
 * logout. Request-completed and validation callbacks are empty.
 */
package app.ui.handlers;

import app.model.AccountCallback;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActPerfil;
import br.com.telletec.taxion.ui.App;

public class PerfilListener implements AccountCallback {
    private final ActPerfil perfil;

    public PerfilListener(ActPerfil perfil) {
        this.perfil = perfil;
    }

    @Override
    public void onError(AccountEvent event, Object data) {
        // Both the ordinal and the String type must match; any other error event or data type is
        // ignored. An empty string closes the screen with code 0, and any other string shows the
        // dialog.
        if (event.ordinal() == 8 && data instanceof String) {
            if (data.equals("")) {
                perfil.closeScreen(0);
            } else {
                perfil.dialog.showSimple(2131230965, false, false);
                perfil.dialog.hideAfter(perfil.getString(R.string.lbl_sms_confirm_cellphone), 10, 3000, App.session.user);
            }
        }
    }

    @Override
    public void onLogout(LogoutResult results) {
        // Ordinal 0 closes the screen; ordinal 2 opens a non-cancelable prompt with yes and cancel
        // buttons and no progress indicator; any other result does nothing.
        switch (results.ordinal()) {
            case 0:
                perfil.closeScreen(0);
                break;
            case 2:
                perfil.dialog.showSimple(2131230992, false, false);
                perfil.dialog.setCancelable(false);
                perfil.dialog.setInfoText(perfil.getString(R.string.lbl_force_logout));
                perfil.dialog.setProgressVisible(false);
                perfil.dialog.setPositiveButton(1, perfil.getString(R.string.lbl_yes));
                perfil.dialog.setNegativeButton(1, perfil.getString(R.string.lbl_cancel));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestCompleted(AccountResult result, AccountRequest request, String shortMessage, String longMessage) {
    }

    @Override
    public void onValidated(boolean valid) {
    }
}
