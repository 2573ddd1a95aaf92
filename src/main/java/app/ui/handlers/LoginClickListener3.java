/*
 * Click handler that opens account creation from the login screen. It calls
 * ActLogin.startCreateAccount with null as its second argument.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActLogin;

public class LoginClickListener3 implements View.OnClickListener {

    public final ActLogin login;

    public LoginClickListener3(final ActLogin login) {

        this.login = login;

    }

    @Override
    public void onClick(final View v) {

        ActLogin.startCreateAccount(this.login, null);

    }

}
