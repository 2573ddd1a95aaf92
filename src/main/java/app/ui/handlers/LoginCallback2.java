/*
 * Handles the login screen's setting callbacks. A boolean change updates the session's
 * keepConnected flag and persists it, and an integer change of 1 opens account creation.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActLogin;
import br.com.telletec.taxion.ui.App;
import app.model.SettingListener;

public class LoginCallback2 implements SettingListener {
    private final ActLogin login;

    public LoginCallback2(ActLogin login) {
        this.login = login;
    }

    @Override
    public void onBoolSet(String key, boolean value) {
        if (value) {
            // The flag is stored as the string "1" or "0", not as a boolean.
            App.session.config.keepConnected = "1";
        } else {
            App.session.config.keepConnected = "0";
        }
        // The stored value is written under whatever key the caller passed.
        login.appStatusHelper.preferences.putString(key, App.session.config.keepConnected);
    }

    @Override
    public void onIntSet(String key, int value) {
        // viewDemo is set for every value, while only 1 opens the create-account flow.
        login.viewDemo = true;
        if (value == 1) {
            ActLogin.startCreateAccount(login, null);
        }
    }
}
