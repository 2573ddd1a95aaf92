/*
 * A TimerTask that, when it fires on the timer thread, posts a FocusViewRunnable to the activity's
 * UI thread, carrying the target view id.
 */
package br.com.telletec.taxion.ui;

import java.util.TimerTask;

public class FocusScrollTask extends TimerTask {
    public final ActSolicitation activity;
    public final int viewId;

    public FocusScrollTask(ActSolicitation activity, int viewId) {
        this.activity = activity;
        this.viewId = viewId;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new FocusViewRunnable(this));
    }
}
