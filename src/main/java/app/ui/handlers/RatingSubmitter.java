/*
 * Runnable that sends one rating, with its id, score and comment, through the activity's dispatch
 * controller, passing 0 and true as fixed arguments.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActRating;

public class RatingSubmitter implements Runnable {
    public final ActRating activity;
    public final int ratingId;
    public final float ratingScore;
    public final String comment;

    public RatingSubmitter(ActRating activity, int ratingId, float ratingScore, String comment) {
        this.activity = activity;
        this.ratingId = ratingId;
        this.ratingScore = ratingScore;
        this.comment = comment;
    }

    @Override
    public void run() {
        // Any exception is swallowed, so a failed send leaves no message or log.
        try {
            this.activity.dispatchController.sendRating(0, ratingId, ratingScore, comment, true);
        } catch (Exception ignored) {
            // no-op
        }
    }
}
