/*
 * Applies a fixed alpha to the main screen's location layout through an animation, and swallows
 * any exception from doing so.
 */
package app.ui.handlers;

import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import br.com.telletec.taxion.ui.ActMain;

/**
 * Pins ActMain.locationLayout at a fixed alpha with no visible transition.
 */
public class FadeLayoutRunnable implements Runnable {
    private final ActMain activity;
    private final float alpha;

    public FadeLayoutRunnable(ActMain activity, float alpha) {
        this.activity = activity;
        this.alpha = alpha;
    }

    @Override
    public void run() {
        RelativeLayout layout = activity.locationLayout;
        float f = alpha;
        try {
            // Start and end are the same value, so nothing visibly fades.
            AlphaAnimation alphaAnimation = new AlphaAnimation(f, f);
            alphaAnimation.setDuration(0);
            // Without fill-after, the layout would snap back to its own alpha once the zero-length
            // animation ends.
            alphaAnimation.setFillAfter(true);
            layout.startAnimation(alphaAnimation);
        } catch (Exception e) {
        }
    }
}
