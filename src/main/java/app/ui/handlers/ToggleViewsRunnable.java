/*
 * Swaps the main screen between a locating message and the address and city text.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActMain;

public class ToggleViewsRunnable implements Runnable {

    public final ActMain activity;

    public final boolean visible;

    public ToggleViewsRunnable(ActMain activity, boolean visible) {

        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void run() {

        // When visible is true, the locating text shows and both address lines are hidden; false
        // does the reverse, so only one of the two states is ever on screen.
        if (visible) {
            activity.locatingText.setVisibility(View.VISIBLE);
            activity.addressText.setVisibility(View.GONE);
            activity.cityText.setVisibility(View.GONE);
        } else {
            activity.locatingText.setVisibility(View.GONE);
            activity.addressText.setVisibility(View.VISIBLE);
            activity.cityText.setVisibility(View.VISIBLE);
        }
    }
}
