package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.model.ClsCustomScrollView;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActLogin;
import br.com.telletec.taxion.ui.ActLoginNew;

/**
 * Scroll listener of ActLogin's scroll view and, on ActLoginNew, the click handler that reveals the
 * password stage and the forgot-password link, and hides the show-password label.
 */
public class LoginScrollListener implements ClsCustomScrollView.ScrollListener, View.OnClickListener {
    public final ActLogin login;
    private final ActLoginNew loginNew;

    public LoginScrollListener(ActLogin login) {
        this.login = login;
        this.loginNew = null;
    }

    public LoginScrollListener(ActLoginNew login) {
        this.login = null;
        this.loginNew = login;
    }

    @Override
    public void onClick(View v) {
        this.loginNew.findViewById(R.id.lytStagePasswordCad).setVisibility(View.VISIBLE);
        this.loginNew.findViewById(R.id.lblVisiblePassword).setVisibility(View.GONE);
        this.loginNew.findViewById(R.id.lblForgotPassword).setVisibility(View.VISIBLE);
    }

}
