/*
 * Starts the forgot-password screen and hands it whatever is typed in the login id field.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import br.com.telletec.taxion.ui.ActForgotPassword;
import br.com.telletec.taxion.ui.ActLogin;

public class LoginForgotPasswordClickListener implements View.OnClickListener {

    private final ActLogin login;

    public LoginForgotPasswordClickListener(ActLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        // Read at click time and may be empty; it is sent under the "validate" extra key, which
        // the receiving screen must read by that same name.
        String validate = login.idField.getText().toString();
        Intent intent = new Intent(login, ActForgotPassword.class);
        intent.putExtra("validate", validate);
        login.startActivity(intent);
    }

}
