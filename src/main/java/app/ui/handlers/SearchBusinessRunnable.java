/*
 * Starts a business search for the stored query around the activity's sLat and sLon, which are
 * read when run() executes, not when the runnable is built.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActSearchBusiness;

public class SearchBusinessRunnable implements Runnable {
    private final ActSearchBusiness activity;
    private final String query;

    public SearchBusinessRunnable(ActSearchBusiness activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void run() {
        activity.ctrDisp.search(0, query, activity.sLat, activity.sLon, true);
    }
}
