/*
 * Editor action listener for the login form: on the keyboard's done action it validates the fields
 * and hands a profile built from them to LoginRunnable4 on the UI thread.
 */
package app.ui.handlers;

import android.view.KeyEvent;
import android.widget.TextView;

import br.com.telletec.taxion.ui.ActLogin;

import app.model.UserProfile;

public class LoginEditorActionListener implements TextView.OnEditorActionListener {
    public final ActLogin activity;

    public LoginEditorActionListener(ActLogin activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        boolean handled = true;
        // 6 is EditorInfo.IME_ACTION_DONE; any other action returns false, so the system applies
        // its default handling.
        if (actionId == 6) {
            boolean valid = ActLogin.validateFields(this.activity);
            if (valid) {
                UserProfile profile = new UserProfile();
                profile.email = this.activity.idField.getText().toString();
                profile.avatarUrl = this.activity.passwordField.getText().toString();
                ActLogin host = this.activity;
                host.runOnUiThread(new LoginRunnable4(host, profile));
            }
        } else {
            handled = false;
        }
        return handled;
    }
}
