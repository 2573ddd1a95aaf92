package app.ui.handlers;

import br.com.telletec.taxion.model.ClsCustomScrollView;
import br.com.telletec.taxion.ui.ActLogin;

public class LoginScrollListener implements ClsCustomScrollView.ScrollListener {
    public final ActLogin login;

    public LoginScrollListener(ActLogin login) {
        this.login = login;
    }
}
