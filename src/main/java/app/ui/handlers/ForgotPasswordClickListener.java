/*
 * Opens the forgot-password screen and passes the text of the login screen's cellphone field under
 * the "validate" extra. The text is read at click time, so it is whatever is typed then.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import br.com.telletec.taxion.ui.ActForgotPassword;
import br.com.telletec.taxion.ui.ActLoginNew;

public class ForgotPasswordClickListener implements View.OnClickListener {

    public final ActLoginNew login;

    public ForgotPasswordClickListener(ActLoginNew login) {
        this.login = login;
    }

    @Override
    public void onClick(View view) {
        String cellphone = this.login.cellphoneCadField.getText().toString();
        Intent intent = new Intent(this.login, ActForgotPassword.class);
        intent.putExtra("validate", cellphone);
        this.login.startActivity(intent);
    }
}
