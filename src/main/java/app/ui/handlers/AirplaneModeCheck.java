/*
 * Timer task that, when it fires, shows a simple dialog on the splash activity with the
 * airplane-mode message, a try-again button and a disable button, both tagged with action code 6.
 */
package app.ui.handlers;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActSplashNew;

import java.util.TimerTask;

public class AirplaneModeCheck extends TimerTask {
    public final ActSplashNew splash;

    public AirplaneModeCheck(ActSplashNew splash2) {
        super();
        splash = splash2;
    }

    @Override
    public final void run() {
        // TimerTask runs on the timer's background thread, so the dialog work is posted to the UI
        // thread.
        splash.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                splash.dialogView.showSimple(2131230903, false, false);
                splash.dialogView.setInfoText(splash.getString(R.string.lbl_dialog_modo_aviao));
                splash.dialogView.setPositiveButton(6, splash.getString(R.string.lbl_try_again2));
                splash.dialogView.setNegativeButton(6, splash.getString(R.string.lbl_disable));
            }
        });
    }
}
