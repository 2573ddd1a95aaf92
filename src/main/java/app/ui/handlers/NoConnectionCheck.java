/*
 * Timer task that shows the no-internet dialog on the splash activity, with try-again and exit
 * buttons tagged with action code 5.
 */
package app.ui.handlers;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActSplashNew;

import java.util.TimerTask;

public class NoConnectionCheck extends TimerTask {
    public final ActSplashNew splash;

    public NoConnectionCheck(ActSplashNew splash2) {
        super();
        splash = splash2;
    }

    @Override
    public final void run() {
        // The timer runs on its own thread, so the dialog calls are posted to the UI thread.
        splash.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Unlike the airplane-mode dialog, this one is timed at 15000 ms and also passes
                // code 5, a null and 0L.
                splash.dialogView.showTimed(2131230903, false, false, 15000L, 5, null, 0L);
                splash.dialogView.setInfoText(splash.getString(R.string.lbl_dialog_without_internet));
                splash.dialogView.setPositiveButton(5, splash.getString(R.string.lbl_try_again2));
                splash.dialogView.setNegativeButton(5, splash.getString(R.string.lbl_exit));
            }
        });
    }
}
