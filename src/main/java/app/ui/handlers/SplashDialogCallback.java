/*
 * Reacts to button presses on the splash screen's dialog. Each handler keys off an integer action
 * code and either restarts the splash when a connection is present, opens a system settings screen
 * or URL, or exits the app. Settings screens are started for a result with request code 101 or
 * 102, so the activity's result handling must match those codes.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;

import app.model.ActionCallback;
import app.util.AppUtils;
import br.com.telletec.taxion.ui.ActSplashNew;

public class SplashDialogCallback implements ActionCallback {
    private final ActSplashNew screen;

    @Override
    public void onOpened(int action, Object data) {
    }

    public SplashDialogCallback(ActSplashNew activity) {
        screen = activity;
    }

    @Override
    public void onFirstAction(int action, Object data) {
        // Actions 5 and 6 dismiss the dialog and retry the splash only when hasConnection reports
        // a connection.
        if (action != 5 && action != 6) {
            // Action 8 opens location settings with request code 102, action 15 exits, and every
            // other code just dismisses.
            if (action != 8) {
                if (action != 15) {
                    screen.dialogView.dismiss();
                } else {
                    screen.dialogView.dismiss();
                    ActSplashNew.exitApp(screen);
                }
            } else {
                screen.dialogView.dismiss();
                screen.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 102);
            }
        } else {
            screen.dialogView.dismiss();
            if (screen.hasConnection()) {
                screen.startSplash();
            }
        }
    }

    @Override
    public void onUpdatedAction(int i, Object obj) {
        // The dialog is dismissed first for every code.
        screen.dialogView.dismiss();
        boolean opened = false;
        // Only action 6 reaches the settings code below: action 2 ends the process first, and
        // every other code returns early.
        if (i != 2) {
            if (i != 6) {
                if (i == 8) {
                    if (screen.hasConnection()) {
                        screen.startSplash();
                    }
                    return;
                } else if (i != 15) {
                    // Unrecognized codes finish the activity and end the process.
                    screen.finish();
                    System.exit(0);
                    return;
                } else {
                    // Action 15 ("Atualizar") opens the Play Store, then exits.
                    AppUtils.openPlayStore();
                    ActSplashNew.exitApp(screen);
                    return;
                }
            }
        } else {
            Intent intent = new Intent("android.intent.action.VIEW");
            // The data is cast to a String and opened as a URI, and the process then ends.
            intent.setData(Uri.parse((String) obj));
            screen.startActivity(intent);
            screen.finish();
            System.exit(0);
        }
        // open the network settings, falling back to the general settings screen
        try {
            Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
            // The second start is tried only if the first threw, for example when no activity
            // handles the wireless-settings intent.
            intent.setFlags(268435456);
            screen.startActivityForResult(intent, 101);
            opened = true;
        } catch (Exception e) {
        }
        if (!opened) {
            try {
                screen.startActivityForResult(new Intent("android.settings.SETTINGS"), 101);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClosed(int action) {
    }

    @Override
    public void onRemovedAction(int action, Object data) {
        // Only action 5 with an active connection restarts the splash; everything else is ignored.
        if (action == 5 && screen.hasConnection()) {
            screen.startSplash();
        }
    }

    @Override
    public void onDetailsAction(Object userData, Object actionData, Object dialogData, String message) {
    }
}
