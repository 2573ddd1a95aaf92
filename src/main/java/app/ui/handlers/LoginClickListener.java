package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActLogin;

public class LoginClickListener implements View.OnClickListener {
    public final ActLogin login;

    public LoginClickListener(ActLogin login) {
        this.login = login;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.login.finishWithResult(0);
    }
}
