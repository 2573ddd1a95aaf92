/*
 * Submits a login only after ActLogin.validateFields passes, packing the id and password fields
 * into a UserProfile for LoginRunnable4.
 */
package app.ui.handlers;

import android.view.View;

import app.model.UserProfile;
import br.com.telletec.taxion.ui.ActLogin;

public class LoginClickListener2 implements View.OnClickListener {
    private final ActLogin activity;

    public LoginClickListener2(ActLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean valid = ActLogin.validateFields(activity);
        if (valid) {
            UserProfile m = new UserProfile();
            m.email = activity.idField.getText().toString();
            // The password text is carried in the avatarUrl field.
            m.avatarUrl = activity.passwordField.getText().toString();
            // onClick already runs on the UI thread, so runOnUiThread executes the runnable
            // immediately.
            activity.runOnUiThread(new LoginRunnable4(activity, m));
        }
    }
}
