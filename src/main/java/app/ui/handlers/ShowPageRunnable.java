/*
 * Shows a given Viewport through the activity's dispatch controller when run, so a caller can post
 * the page change as a Runnable.
 */
package app.ui.handlers;

import app.model.Viewport;
import br.com.telletec.taxion.ui.ActMainNew;

public class ShowPageRunnable implements Runnable{
    public final ActMainNew activity;
    public final Viewport item;

    public ShowPageRunnable(ActMainNew activityInstance, Viewport pageItem){
        activity = activityInstance;
        item = pageItem;
    }

    @Override
    public void run() {
        activity.dispatchController.showViewport(0, item, true);
    }
}
