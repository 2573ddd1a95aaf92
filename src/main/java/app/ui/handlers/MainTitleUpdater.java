package app.ui.handlers;

import br.com.telletec.taxion.ui.ActMainNew;

/**
 * Runnable that shows the current ride's scheduled date (ride.type).
 *
 * @see ActMainNew
 */
public class MainTitleUpdater implements Runnable {
    public final ActMainNew activity;

    public MainTitleUpdater(ActMainNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Sets view text, so it must run on the UI thread, and activity.ride must already be set.
        activity.scheduledDateText.setText(activity.ride.type);
    }
}
