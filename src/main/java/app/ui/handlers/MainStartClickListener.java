/*
 * Click handler that leaves address edit mode and focuses the first empty field, with extra steps
 * when App.settings is present.
 */
package app.ui.handlers;

import android.view.View;

import app.util.AppUtils;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

public class MainStartClickListener implements View.OnClickListener {

    private final ActMain main;

    public MainStartClickListener(ActMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        // App.settings and App.session.settings are separate references: the first picks the
        // branch, the second supplies requireDestination.
        if (App.settings != null) {
            main.setAddressEditMode(false);
            main.fillAddressSafely();
            main.focusEmptyField();

            if (App.session.settings.requireDestination && !main.viewDemoEdit) {
                main.showDemoEdit();
            }

            // viewDemoEdit is read again after showDemoEdit, so the keyboard is hidden when a
            // destination is optional or the demo has been viewed.
            if (!App.session.settings.requireDestination || main.viewDemoEdit) {
                AppUtils.hideKeyboard(main, main.addressComplementLayout);
            }
        } else if (!App.session.config.settingsDisabled) {
            main.setAddressEditMode(false);
            main.focusEmptyField();
        }
    }

}
