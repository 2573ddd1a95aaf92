/*
 * Runs the login step on the UI thread when the button is clicked.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActLogin;

public class LoginClickListener4 implements View.OnClickListener {
    public final ActLogin login;

    @Override
    public void onClick(View v) {
        // Click callbacks already run on the UI thread, so runOnUiThread executes LoginRunnable
        // right away instead of posting it.
        login.runOnUiThread(new LoginRunnable(login));
    }

    public LoginClickListener4(ActLogin login2) {
        this.login = login2;
    }
}
