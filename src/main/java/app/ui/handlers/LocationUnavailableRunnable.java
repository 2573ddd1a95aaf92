/*
 * Resets the location panel on the main activity to full opacity and then asks the activity to
 * fill in the address.
 */
package app.ui.handlers;

import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import br.com.telletec.taxion.ui.ActMain;

public class LocationUnavailableRunnable implements Runnable {
    private final ActMain activity;

    public LocationUnavailableRunnable(ActMain activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RelativeLayout layout = activity.locationLayout;
        try {
            // An alpha animation from 1 to 1 with zero duration and fillAfter replaces any running
            // animation on the layout and leaves it fully visible. Failures are ignored, so the
            // address is still filled.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            layout.startAnimation(alphaAnimation);
        } catch (Exception e) {
        }
        activity.fillAddressSafely();
    }
}
