package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActLogin;

import java.util.TimerTask;

/**
 * Timer that shows or hides the top bar depending on the scroll view's height.
 *
 * @see ActLogin
 */
public class LoginLayoutTimer extends TimerTask {
    public final ActLogin login;

    public LoginLayoutTimer(ActLogin login) {
        this.login = login;
    }

    @Override
    public void run() {
        // Stamped on every tick, whatever the height.
        login.loginScroll.setTimeLastModification(System.currentTimeMillis());
        // A height above 200 px shows the top bar. The change is posted to the bar because timer
        // threads must not touch views.
        if (login.loginScroll.getHeight() > 200) {
            login.topBar.post(new VisibilitySetter(login, View.VISIBLE));
        } else {
            login.topBar.post(new VisibilitySetter(login, View.GONE));
        }
    }
}
