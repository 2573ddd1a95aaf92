/*
 * Shows the keyboard for the main dialog's value field, then sends the stored text with the
 * current settings location to the dispatch controller.
 */
package app.ui.handlers;

import app.util.AppUtils;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.App;

public class SendRequestRunnable implements Runnable {
    private final ActMainNew activity;
    private final String requestText;

    public SendRequestRunnable(ActMainNew activity, String requestText) {
        this.activity = activity;
        this.requestText = requestText;
    }

    @Override
    public void run() {
        // The keyboard is shown for the dialog input before the request goes out.
        AppUtils.showKeyboard(App.instance, activity.mainDialog.valueText);
        // The coordinates go through String.valueOf, so they keep a dot decimal such as "-23.5",
        // unlike the comma form stored with favorites.
        activity.dispatchController.sendLocationRequest(0, requestText, String.valueOf(App.settings.getLatitude()),
                String.valueOf(App.settings.getLongitude()), true);
    }
}
