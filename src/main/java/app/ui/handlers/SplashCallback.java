/*
 * Reacts to account events during the splash screen and decides where the app goes next. Errors
 * carry an Integer result for config loading and version checks. Completed requests are routed by
 * the ordinals of their result and request enums. Either path may open the login or main screen,
 * post a retry dialog, or start the next startup task on the UI thread. The activity's
 * authorization field is read after config loads and then reset to 1.
 */
package app.ui.handlers;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActSplashNew;
import br.com.telletec.taxion.ui.App;

import app.model.AccountCallback;
import app.model.Session;

public class SplashCallback implements AccountCallback {
    public final ActSplashNew activity;

    public SplashCallback(ActSplashNew activity) { this.activity = activity; }

    @Override
    public void onError(AccountEvent event, Object result) {
        // For LOAD_CONFIG the result must be an Integer. 1 marks every demo as shown unless the
        // server's mask turns the demos on. 0 shows the retry dialog and returns before any navigation.
        if(event == AccountEvent.LOAD_CONFIG) {
            ActSplashNew act = activity;
            // A result that is not an Integer throws ClassCastException here.
            if(((Integer) result).equals(1) && !App.session.settings.showDemo) {
                act.helper.preferences.putString("demoMain", "1");
                act.helper.preferences.putString("demoEdit", "1");
                act.helper.preferences.putString("demoFav", "1");
                act.helper.preferences.putString("demoSolicitation", "1");
                act.helper.preferences.putString("demoDispatch", "1");
                act.helper.preferences.putString("demoLogin", "1");
            } else if(((Integer) result).equals(0)) {
                act.runOnUiThread(new SplashRunnable(act, "Desculpe, ainda não foi possível estabelecer comunicação com servidor!", "TENTE NOVAMENTE", 20, "SAIR"));
                return;
            }

            // Navigation happens here only when authorization is 2. With the new interface on and
            // an authorized session, the new main screen opens; an unauthorized session goes to
            // login.
            if (act.authorization == 2) {
                if(App.session.settings.newInterface) {
                    if (App.session.loginState == Session.SessionState.AUTHORIZED) {
                        act.openMainNew();
                    } else {
                        act.openLogin();
                    }
                } else {
                    act.openMain();
                }
            }
            act.authorization = 1;
        } else if(event == AccountEvent.CONFIRM_SMS) {
            activity.userController.clear();
            activity.openLogin();
        } else if(event == AccountEvent.NEW_VERSION_APP) {
            ActSplashNew act = activity;
            // A result of 1 shows a dialog offering exit or update, 2 only sets newVersion, and
            // other values do nothing.
            if((Integer)result == 1) {
                act.dialogView.showSimple(2131230965, false, false);
                act.dialogView.setInfoText(act.getString(R.string.msg_version_expired));
                act.dialogView.setPositiveButton(15, act.getString(R.string.lbl_exit));
                act.dialogView.setNegativeButton(15, act.getString(R.string.lbl_update));
            } else if((Integer)result == 2) {
                act.newVersion = 1;
            }
        }
    }

    @Override
    public void onValidated(boolean success) {

    }

    @Override
    public void onRequestCompleted(AccountResult result, AccountRequest action, String cellphone, String info) {
        // Results and requests are told apart by their position in the enums
        int resultOrdinal = result.ordinal();
        // A non-zero result clears the user and goes to login only for ordinals 2 and 3. Any other
        // non-zero result is ignored.
        if (resultOrdinal != 0) {
            if (resultOrdinal == 2 || resultOrdinal == 3) {
                activity.userController.clear();
                activity.openLogin();
            }
        } else {
            int actionOrdinal = action.ordinal();
            // With result ordinal 0, request ordinal 19 posts the same retry dialog as a failed
            // config load, and other non-zero requests do nothing.
            if (actionOrdinal != 0) {
                if (actionOrdinal == 19) {
                    ActSplashNew act = activity;
                    act.runOnUiThread(new SplashRunnable(act, "Desculpe, ainda não foi possível estabelecer comunicação com servidor!", "TENTE NOVAMENTE", 20, "SAIR"));
                }
            } else {
                // Request ordinal 0 stores the returned cellphone as the pending value. An
                // authorized session then starts a location fetch, and any other state loads
                // startup parameters.
                activity.pendency = cellphone;
                if(App.session.loginState == Session.SessionState.AUTHORIZED) {
                    activity.dispatchController.cellphone = App.session.user.cellphone;
                    activity.runOnUiThread(new LocationFetchRunnable(activity, -1, true, false));
                } else {
                    activity.runOnUiThread(new StartupParametersTask(activity));
                }
            }
        }
    }

    @Override
    public void onLogout(LogoutResult success) {

    }
}
