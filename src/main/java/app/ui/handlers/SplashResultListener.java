/*
 * Service listener for the splash screen that acts only in onCountReceived; all other
 * ServiceListener methods are empty. When the splash's authorization flag is 2, it opens the next
 * screen. With the new interface, that is the new main screen for an AUTHORIZED session or the
 * login screen otherwise; with the old interface, it is the old main screen. Whatever the flag
 * was, it is then set to 1.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActSplashNew;
import br.com.telletec.taxion.ui.App;

import app.model.CardOption;
import app.model.Place3;
import app.model.ServiceListener;
import app.model.Session;

import java.util.ArrayList;
import java.util.List;

public class SplashResultListener implements ServiceListener {

    public final ActSplashNew splash;

    public SplashResultListener(ActSplashNew splash) {
        this.splash = splash;
    }

    /**
     * The result and count arguments are never read, so a failed service call navigates exactly as
     * a successful one would.
     */
    @Override
    public void onCountReceived(ServiceResult result, int count) {
        // only navigate away when the splash is waiting for this result
        if (splash.authorization == 2) {
            // newInterface and loginState are read from App.session when the callback fires.
            if (App.session.settings.newInterface) {
                if (App.session.loginState == Session.SessionState.AUTHORIZED) {
                    splash.openMainNew();
                } else {
                    splash.openLogin();
                }
            } else {
                splash.openMain();
            }
        }
        // For example, a flag of 2 opens a screen and becomes 1, and a second callback then sees 1
        // and only sets 1 again. No further navigation happens unless other code sets the flag
        // back to 2.
        splash.authorization = 1;
    }

    /**
     * The other callbacks are empty; starts, failures and timeouts do not move the splash screen
     * on.
     */
    @Override
    public void onStarted(ServiceResult result) {

    }

    @Override
    public void onSucceeded(ServiceResult result, Object value) {

    }

    @Override
    public void onFailed(ServiceResult result, String description) {

    }

    @Override
    public void onCanceled(ServiceResult result) {

    }

    @Override
    public void onFinished(ServiceResult result) {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onTextReceived(ServiceResult result, String value) {

    }

    @Override
    public void onDataReceived(ServiceResult result, String firstName, String lastName) {

    }

    @Override
    public void onPairReceived(ServiceResult result, String firstName, String lastName) {

    }

    @Override
    public void onChanged(ServiceResult result, Object value) {

    }

    @Override
    public void onListLoaded(ServiceResult result, ArrayList<CardOption> values) {

    }

    @Override
    public void onToggled(ServiceResult result, boolean state) {

    }

    @Override
    public void onPlacesLoaded(ServiceResult result, List<Place3> values) {

    }

    @Override
    public void onItemAdded(ServiceResult result, Object value) {

    }

    @Override
    public void onDetailLoaded(ServiceResult result, Object value) {

    }

    @Override
    public void onUpdated(ServiceResult result, Object sender) {

    }

    @Override
    public void onRemoved(ServiceResult result, Object sender) {

    }

    @Override
    public void onLoaded(ServiceResult result, Object value) {

    }

    @Override
    public void onSaved(ServiceResult result, Object value) {

    }

    @Override
    public void onCleared(ServiceResult result) {

    }

    @Override
    public void onTimeout(ServiceResult result) {

    }

    @Override
    public void onExpired(ServiceResult result) {

    }

    @Override
    public void onReset(ServiceResult result) {

    }

    @Override
    public void onAppended(ServiceResult result, Object note) {

    }

    @Override
    public void onFound(ServiceResult result, Object value) {

    }
}
