package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActLogin;

/**
 * Ignores its activity and every click; tapping does nothing.
 */
public class LoginNoopClickListener implements View.OnClickListener {

    public LoginNoopClickListener(ActLogin actLogin) {
    }

    @Override
    public final void onClick(View view) {
    }
}
