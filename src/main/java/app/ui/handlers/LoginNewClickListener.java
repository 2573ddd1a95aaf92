/*
 * Starts the login request task on the UI thread of the new login screen when clicked.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActLoginNew;

public class LoginNewClickListener implements View.OnClickListener {
    public final ActLoginNew loginNew;

    @Override
    public void onClick(View v) {
        // Click callbacks already run on the UI thread, so runOnUiThread executes the task right
        // away instead of posting it.
        loginNew.runOnUiThread(new LoginRequestTask(loginNew));
    }

    public LoginNewClickListener(ActLoginNew loginNew2) {
        this.loginNew = loginNew2;
    }
}
