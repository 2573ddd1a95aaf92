/*
 * Drives the profile screen's edit and save button. In mode 0 a click unlocks the name and
 * cellphone fields, focuses the name and sets mode to 1. In any other mode it validates both
 * fields and, if they pass, runs a UserUpdateTask on the UI thread with the new values.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActPerfil;
import app.model.UserProfile;
import common.text.StringUtils;
import app.util.AppUtils;

public class ProfileSaveListener implements View.OnClickListener {
    private final ActPerfil profile;

    public ProfileSaveListener(ActPerfil profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View view) {
        if (profile.mode == 0) {
            profile.txtName.setEnabled(true);
            profile.txtCellphone.setEnabled(true);
            profile.setEditMode(true);
            profile.txtName.requestFocus();
            profile.txtName.setSelection(profile.txtName.getText().toString().length());
            profile.mode = 1;
            // Returning here means the first click only enters edit mode and never validates or
            // saves.
            return;
        }
        boolean valid = true;
        // A name is rejected when it is empty, when StringUtils.textLength gives at most 3, or
        // when AppUtils.isValidName rejects the trimmed text.
        if (StringUtils.textEquals(profile.txtName, "") || StringUtils.textLength(profile.txtName) <= 3 || !AppUtils.isValidName(profile.txtName.getText().toString().trim())) {
            profile.dialog.setIcon(2131230903, false, false);
            profile.dialog.showMessage(profile.getString(R.string.msg_perfil_1), -1, 3000, null);
            profile.txtName.requestFocus();
            valid = false;
        } else if (profile.txtCellphone.getText().toString().trim()
                .replace("(", "")
                .replace(")", "")
                .replace("-", "")
                .replace(" ", "")
                .length() < 8) {
            profile.dialog.setIcon(2131230903, false, false);
            profile.dialog.showMessage(profile.getString(R.string.msg_solicitation_3), -1, 3000, null);
            profile.txtCellphone.requestFocus();
            valid = false;
        }
        if (valid) {
            // The saved cellphone has brackets, spaces and dashes stripped, like the check above,
            // but is not trimmed. The email is taken as typed.
            UserProfile up = new UserProfile();
            up.name = profile.txtName.getText().toString().trim();
            up.email = profile.txtEmail.getText().toString();
            up.cellphone = profile.txtCellphone.getText().toString()
                    .replace("(", "")
                    .replace(")", "")
                    .replace(" ", "")
                    .replace("-", "");
            profile.runOnUiThread(new UserUpdateTask(profile, up));
        }
    }
}
