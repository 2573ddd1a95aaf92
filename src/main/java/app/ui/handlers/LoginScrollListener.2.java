package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActLoginNew;

/**
 * Click handler that reveals the password stage and the forgot-password link, and hides the
 * show-password label.
 */
public class LoginScrollListener implements View.OnClickListener {

    private final ActLoginNew login;

    public LoginScrollListener(ActLoginNew login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        this.login.findViewById(R.id.lytStagePasswordCad).setVisibility(View.VISIBLE);
        this.login.findViewById(R.id.lblVisiblePassword).setVisibility(View.GONE);
        this.login.findViewById(R.id.lblForgotPassword).setVisibility(View.VISIBLE);
    }

}
