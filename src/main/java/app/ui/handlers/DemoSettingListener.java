package app.ui.handlers;

import app.model.SettingListener;
import app.util.AppUtils;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

/**
 * Handles setting events for the demo walkthroughs on the main screen. Int events mark the main or
 * edit demo as viewed. Bool events store demoMain or demoEdit as "1" or "0" in two places: the
 * session config and the preferences, under the field's own name. Field must be non-null, because
 * each check calls equals on it.
 */
public class DemoSettingListener implements SettingListener {

    private final ActMain main;

    public DemoSettingListener(ActMain main) {
        this.main = main;
    }

    @Override
    public void onIntSet(String field, int value) {
        // A field equal to demoMain marks the main demo as viewed. Any other field, even an
        // unknown one, falls through and marks the edit demo as viewed.
        if (field.equals("demoMain")) {
            this.main.viewDemo = true;
            // Warn about a missing connection once the main demo is done
            if (!AppUtils.isOnline()) {
                this.main.messageDialog.setIcon(2131230903, false, true);
                this.main.messageDialog.setMessage(this.main.getString(R.string.lbl_no_internet_connection));
                this.main.messageDialog.setFirstButton(3, this.main.getString(R.string.lbl_ignore));
                this.main.messageDialog.setSecondButton(3, this.main.getString(R.string.lbl_setting));
            }
            ActMain.checkLocationServices(this.main);
            return;
        }
        this.main.viewDemoEdit = true;
    }

    @Override
    public void onBoolSet(String field, boolean flag) {
        // The session value and the stored preference get the same string, so they stay in step.
        if (field.equals("demoMain")) {
            if (flag) {
                App.session.config.demoMain = "1";
                this.main.addressController.preferences.d(field, "1");
                return;
            }
            App.session.config.demoMain = "0";
            this.main.addressController.preferences.d(field, "0");
        } else if (!field.equals("demoEdit")) {
        } else {
            if (flag) {
                App.session.config.demoEdit = "1";
                this.main.addressController.preferences.d(field, "1");
                return;
            }
            App.session.config.demoEdit = "0";
            this.main.addressController.preferences.d(field, "0");
        }
    }
}
