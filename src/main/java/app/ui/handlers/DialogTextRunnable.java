/*
 * Runnable that hides the soft keyboard of main's message dialog value field, then starts an
 * address search for the stored text through main's dispatch controller.
 */
package app.ui.handlers;

import app.util.AppUtils;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

public class DialogTextRunnable implements Runnable {
    public final ActMain main;
    public final String text;

    public DialogTextRunnable(ActMain main2, String text2) {
        main = main2;
        text = text2;
    }

    @Override
    public final void run() {
        // messageDialog is read from main when the task runs, not when it is built, so it must be
        // non-null at that moment.
        InfoDialog messageDialog = main.messageDialog;
        AppUtils.hideKeyboard(App.instance, messageDialog.valueText);
        // Sends the typed text with App.settings coordinates as strings; App.settings must be
        // non-null here.
        main.dispatchController.searchAddress(0, text, String.valueOf(App.settings.getLatitude()), String.valueOf(App.settings.getLongitude()), true);
    }
}
