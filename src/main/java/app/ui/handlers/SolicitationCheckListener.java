/*
 * Setting callbacks for the solicitation screen. Any int setting just marks the demo as shown, and
 * a boolean is saved as "1" or "0" in both the session config and preferences under its key.
 */
package app.ui.handlers;

import app.model.SettingListener;
import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.App;

public class SolicitationCheckListener implements SettingListener {
    private final ActSolicitation activity;

    public SolicitationCheckListener(ActSolicitation activity) {
        this.activity = activity;
    }

    @Override
    public void onIntSet(String key, int value) {
        // Neither key nor value is read.
        activity.demoShown = true;
    }

    @Override
    public void onBoolSet(String key, boolean value) {
        String demoFlag;
        if (value) {
            demoFlag = App.session.config.demoSolicitation = "1";
        } else {
            demoFlag = App.session.config.demoSolicitation = "0";
        }
        activity.callHelper.preferences.putString(key, demoFlag);
    }
}
