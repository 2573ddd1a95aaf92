/*
 * Routes button presses from the main activity's dialog back into the activity. The first and
 * updated actions both dismiss the dialog, then switch on the integer code the dialog was raised
 * with. The first action either shuts the app down (2), resets to a new solicitation (3) or only
 * closes (14). The updated action redraws route state, sends the typed text, opens the Play Store,
 * or continues to payment or status. Opened, closed, details and removed events do nothing.
 */
package app.ui.handlers;

import app.util.AppUtils;
import app.model.AccountCallback;
import app.model.ActionCallback;
import app.model.Address;
import app.model.GeocodeResult2;
import app.model.Session;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ResetToSolicitation;
import br.com.telletec.taxion.ui.App;

public class MainDialogCallback implements ActionCallback {
    public final ActMainNew main;

    public MainDialogCallback(ActMainNew main2) {
        main = main2;
    }

    @Override
    public final void onOpened(int from, Object extra) {
    }

    @Override
    public final void onClosed(int from) {
    }

    @Override
    public final void onFirstAction(int from, Object extra) {
        main.mainDialog.dismiss();
        switch (from) {
            case 2:
                // The stored timePush preference, defaulting to the string 604800, is read with
                // getPreference's third argument 1; the cast expects it to come back as an
                // Integer.
                AppUtils.schedulePush((Integer) AppUtils.getPreference("timePush", "604800", 1));
                Address c = App.settings;
                // The last known location is saved to the config repository only when App.settings
                // is set, before the session is torn down.
                if (c != null) {
                    double latitude = c.getLatitude();
                    double longitude = App.settings.getLongitude();
                    main.addressStore.configRepo.updateLocation(latitude, longitude);
                }
                // Logout runs only when an auth token exists; any failure is ignored so that
                // shutdown still goes ahead.
                try {
                    if (App.session.authToken != null) {
                        main.userController.logout(0, AccountCallback.AccountRequest.LOGOUT_SESSION, false, false);
                    }
                } catch (Exception e1) {
                }
                if (App.session.mode == Session.Mode.DEVELOPMENT) {
                    try {
                        AppUtils.clearDebugData();
                    } catch (Exception e2) {
                    }
                }
                // The activity is destroyed and finished, then the process exits with status 0, so
                // the return below is never reached.
                main.onDestroy();
                main.finish();
                System.exit(0);
                return;
            case 3:
                main.runOnUiThread(new ResetToSolicitation(main, true));
                return;
            case 14:
                main.mainDialog.dismiss();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onUpdatedAction(int from, Object extra) {
        main.mainDialog.dismiss();
        switch (from) {
            case 3:
                main.showRouteState(main.ride);
                return;
            case 10:
                // The input text is read after the dialog was dismissed and before the send is
                // posted to the UI thread.
                String text = main.mainDialog.getInputText();
                main.runOnUiThread(new SendRequestRunnable(main, text));
                return;
            case 14:
                main.mainDialog.dismiss();
                AppUtils.openPlayStore();
                return;
            case 20:
                GeocodeResult2 destination = main.ride.destination;
                // Goes straight to payment only when the current latitude exactly equals the
                // destination's north-east latitude; a null destination or any other latitude
                // posts status 2001 instead.
                if (destination != null && main.position.latitude == destination.northEast.latitude) {
                    main.openPayment(2001);
                    return;
                } else {
                    ActMainNew.postStatus(main, 2001, true);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onDetailsAction(Object obj, Object target, Object extra, String info) {
    }

    @Override
    public final void onRemovedAction(int from, Object extra) {
    }
}
