/*
 * Click listener for the login screen whose constructor keeps nothing from the activity it is
 * given and whose click handler does nothing.
 */
package app.client.core.base.ui;

import android.view.View;

import br.com.telletec.taxion.ui.ActLogin;

public class LoginGoogleClickListener implements View.OnClickListener {

    public LoginGoogleClickListener(ActLogin actLogin) {
    }

    @Override
    public final void onClick(View view) {
    }
}
