/*
 * Toggles the profile screen, using the activity's mode field. Mode 0 refreshes the view. Any
 * other mode puts back the session user's name and cellphone, locks both fields, leaves edit mode
 * and sets mode back to 0.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActPerfil;
import br.com.telletec.taxion.ui.App;

public class ProfileToggleClickListener implements View.OnClickListener {

    public final ActPerfil profileActivity;

    public ProfileToggleClickListener(ActPerfil profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public void onClick(View view) {
        if (profileActivity.mode == 0) {
            profileActivity.refreshView();
        } else {
            // The text is reset from App.session.user, so unsaved edits are thrown away before the
            // fields are disabled.
            profileActivity.txtName.setText(App.session.user.getName());
            profileActivity.txtCellphone.setText(App.session.user.getCellphone());
            profileActivity.txtName.setEnabled(false);
            profileActivity.txtCellphone.setEnabled(false);
            profileActivity.setEditMode(false);
            // With mode back at 0, the next click takes the refreshView branch.
            profileActivity.mode = 0;
        }
    }
}
