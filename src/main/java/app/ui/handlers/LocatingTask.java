/*
 * A timer task that, on each run, posts two runnables to the main screen's UI thread: one sets the
 * locating label and one passes 1f to FadeLayoutRunnable.
 */
package app.ui.handlers;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActMain;

import java.util.TimerTask;

public class LocatingTask extends TimerTask {

    public final ActMain mainActivity;

    public LocatingTask(ActMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        // TimerTask runs on the Timer's background thread, so view changes are posted to the UI
        // thread.
        mainActivity.runOnUiThread(new MainTextRunnable(mainActivity, mainActivity.getString(R.string.lbl_locating)));
        mainActivity.runOnUiThread(new FadeLayoutRunnable(mainActivity, 1f));
    }
}
