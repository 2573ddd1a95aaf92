/*
 * Fills the splash screen's dialog with an icon and a title, plus up to two buttons. It is built
 * as a Runnable so the caller can post it to the UI thread.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActSplashNew;

public class SplashRunnable implements Runnable {
    private final ActSplashNew activity;
    private final String title;
    private final String firstValue;
    private final int code;
    private final String secondValue;

    public SplashRunnable(ActSplashNew activity, String title, String firstValue, int code, String secondValue) {
        this.activity = activity;
        this.title = title;
        this.firstValue = firstValue;
        this.code = code;
        this.secondValue = secondValue;
    }

    @Override
    public void run() {
        activity.dialogView.setIcon(2131230965, false, false);
        activity.dialogView.setTitle(title);
        if (firstValue != null) {
            // Both buttons get the same code; only the label differs. A null label leaves that
            // button unset.
            activity.dialogView.setFirstButton(code, firstValue);
        }
        if (secondValue != null) {
            activity.dialogView.setSecondButton(code, secondValue);
        }
    }
}
