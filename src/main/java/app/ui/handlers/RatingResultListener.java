/*
 * Service callback for the rating screen in which only onAppended acts. It closes the screen with
 * result -1, which is Activity.RESULT_OK, using the same slide-right transition as the cancel
 * button. Every other callback is empty, so failures, timeouts and cancellations leave the screen
 * open with no feedback from here.
 */
package app.ui.handlers;

import app.model.CardOption;
import app.model.Place3;
import app.model.ServiceListener;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActRating;

import java.util.ArrayList;
import java.util.List;

public class RatingResultListener implements ServiceListener {
    private final ActRating activity;

    public RatingResultListener(ActRating activity) {
        this.activity = activity;
    }

    @Override
    public void onReset(ServiceResult result) {
    }

    @Override
    public void onStarted(ServiceResult result) {
    }

    /**
     * A plain success does nothing; the screen closes only through onAppended.
     */
    @Override
    public void onSucceeded(ServiceResult result, Object obj) {
    }

    @Override
    public void onSaved(ServiceResult result, Object obj) {
    }

    @Override
    public void onUpdated(ServiceResult result, Object obj) {
    }

    @Override
    public void onRemoved(ServiceResult result, Object obj) {
    }

    @Override
    public void onLoaded(ServiceResult result, Object obj) {
    }

    @Override
    public void onDetailLoaded(ServiceResult result, Object obj) {
    }

    @Override
    public void onTextReceived(ServiceResult result, String msg) {
    }

    @Override
    public void onPairReceived(ServiceResult result, String msg1, String msg2) {
    }

    @Override
    public void onCountReceived(ServiceResult result, int count) {
    }

    @Override
    public void onItemAdded(ServiceResult result, Object obj) {
    }

    @Override
    public void onListLoaded(ServiceResult result, ArrayList<CardOption> cardList) {
    }

    @Override
    public void onPlacesLoaded(ServiceResult result, List<Place3> places) {
    }

    @Override
    public void onFound(ServiceResult result, Object obj) {
    }

    @Override
    public void onDataReceived(ServiceResult result, String msg, String data) {
    }

    @Override
    public void onToggled(ServiceResult result, boolean turnedOn) {
    }

    @Override
    public void onAppended(ServiceResult result, Object obj) {
        // Returning -1 lets the caller tell a submitted rating apart from a cancel, which
        // RatingCancelListener reports as 0.
        activity.setResult(-1);
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    public void onCleared(ServiceResult result) {
    }

    @Override
    public void onMessage(String msg) {
    }

    @Override
    public void onChanged(ServiceResult result, Object obj) {
    }

    /**
     * A timeout is ignored, so the rating screen stays open.
     */
    @Override
    public void onTimeout(ServiceResult result) {
    }

    @Override
    public void onExpired(ServiceResult result) {
    }

    /**
     * onFinished does not close the screen either; only onAppended does.
     */
    @Override
    public void onFinished(ServiceResult result) {
    }

    @Override
    public void onCanceled(ServiceResult result) {
    }

    /**
     * The failure message is dropped and not shown.
     */
    @Override
    public void onFailed(ServiceResult result, String msg) {
    }
}
