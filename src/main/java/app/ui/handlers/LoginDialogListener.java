package app.ui.handlers;

import app.model.ActionCallback;
import app.util.AppUtils;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActLoginNew;

/**
 * Routes the login screen's message dialog buttons by dialog id. The first action closes the
 * screen, ends the process or exits the app. The update action dismisses the dialog, and for id 15
 * it also opens the Play Store before exiting. Ids not listed leave the dialog showing.
 */
public class LoginDialogListener implements ActionCallback {

    private final ActLoginNew login;

    public LoginDialogListener(ActLoginNew login) {
        this.login = login;
    }

    @Override
    public void onOpened(int id, Object param) {
    }

    @Override
    public void onFirstAction(int id, Object param) {
        switch (id) {
            case 1:
                this.login.messageDialog.dismiss();
                // Result 0 is RESULT_CANCELED, so the caller sees the login as cancelled.
                this.login.setResult(0);
                this.login.finish();
                // The transition is set right after finish() so that the slide-right animation
                // applies to this closing.
                this.login.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                return;
            case 4:
                this.login.messageDialog.dismiss();
                this.login.finish();
                // System.exit ends the whole process straight after finish(), so later lifecycle
                // callbacks may not run.
                System.exit(0);
                return;
            case 15:
                this.login.messageDialog.dismiss();
                ActLoginNew.exitApp(this.login);
                return;
            default:
        }
    }

    @Override
    public void onRemovedAction(int id, Object param) {
    }

    @Override
    public void onDetailsAction(Object param, Object obj, Object button, String message) {
    }

    @Override
    public void onUpdatedAction(int id, Object param) {
        switch (id) {
            case 1:
            case 2:
            case 4:
                this.login.messageDialog.dismiss();
                return;
            case 15:
                this.login.messageDialog.dismiss();
                // The store is requested while the app is still running, and exitApp follows.
                AppUtils.openPlayStore();
                ActLoginNew.exitApp(this.login);
                return;
            default:
        }
    }

    @Override
    public void onClosed(int id) {
    }
}
