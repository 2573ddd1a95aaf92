package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActMain;

/**
 * The two states are exact opposites. primaryView is never shown together with secondaryView or
 * secondaryExtraView.
 */
public class ToggleViewsRunnable implements Runnable {

    public final ActMain activity;

    public final boolean visible;

    public ToggleViewsRunnable(ActMain activity, boolean visible) {

        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void run() {

        if (visible) {
            activity.primaryView.setVisibility(View.VISIBLE);
            activity.secondaryView.setVisibility(View.GONE);
            activity.secondaryExtraView.setVisibility(View.GONE);
        } else {
            activity.primaryView.setVisibility(View.GONE);
            activity.secondaryView.setVisibility(View.VISIBLE);
            activity.secondaryExtraView.setVisibility(View.VISIBLE);
        }
    }
}
