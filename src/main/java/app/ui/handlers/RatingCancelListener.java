/*
 * Closes the rating screen with result 0, which is Activity.RESULT_CANCELED, using a slide-right
 * transition.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActRating;

public class RatingCancelListener implements View.OnClickListener {
    private final ActRating activity;

    public RatingCancelListener(ActRating activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(0);
        activity.finish();
        // This is called after finish() so the given animations apply to this activity's exit.
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }
}
