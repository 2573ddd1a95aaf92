package app.ui.handlers;

import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import br.com.telletec.taxion.ui.ActMain;

/**
 * Runnable that sets a RelativeLayout's alpha level via an AlphaAnimation.
 *
 * @see ActMain
 */
public class AlphaAnimationTask implements Runnable {
    public final float alpha;
    public final RelativeLayout layout;

    /**
     * @param activity unused
     * @param alpha    target alpha value (0.0 -- 1.0)
     * @param layout   the layout to apply the animation to
     */
    public AlphaAnimationTask(ActMain activity, float alpha, RelativeLayout layout) {
        this.alpha = alpha;
        this.layout = layout;
    }

    @Override
    public void run() {
        // Equal start and end alpha, zero duration and fill-after set the level at once and hold
        // it afterwards. For example, 0.5 leaves the layout half transparent.
        AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
        animation.setDuration(0);
        animation.setFillAfter(true);
        layout.startAnimation(animation);
    }
}
