/*
 * Service listener for the login screen that acts on one callback, onCountReceived; every other
 * ServiceListener method is empty. On SUCCESS it launches ActMainNew as a new task, carrying the
 * login activity's newVersion flag, then finishes the login screen and plays a slide-right
 * transition. Any other result ends the whole process with System.exit(0), and the count value
 * itself is never read.
 */
package app.ui.handlers;

import android.content.Intent;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActLoginNew;
import br.com.telletec.taxion.ui.ActMainNew;

import app.model.CardOption;
import app.model.Place3;
import app.model.ServiceListener;

import java.util.ArrayList;
import java.util.List;

public class LoginResultListener implements ServiceListener {
    public final ActLoginNew activity;

    public LoginResultListener(ActLoginNew activity) {
        this.activity = activity;
    }

    @Override
    public void onCountReceived(ServiceResult result, int count) {
        if (result == ServiceResult.SUCCESS) {
            Intent intent = new Intent(activity, ActMainNew.class);
            intent.setAction(Intent.ACTION_MAIN);
            // FLAG_ACTIVITY_NEW_TASK starts ActMainNew in a new task, or brings forward an
            // existing task with its affinity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // newVersion is read from the activity when the callback fires, and is forwarded under
            // the extra key "newVersion".
            intent.putExtra("newVersion", activity.newVersion);
            activity.startActivity(intent);
            // finish() is called before overridePendingTransition, which supplies the slide
            // animations for this start-and-finish pair.
            activity.finish();
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        } else {
            // Ends the process outright with status 0, so no further activity code or lifecycle
            // callback runs.
            System.exit(0);
        }
    }

    /**
     * The remaining callbacks are empty, so starts, failures, timeouts and other service events
     * leave the login screen unchanged.
     */
    @Override
    public void onStarted(ServiceResult result) {

    }

    @Override
    public void onSucceeded(ServiceResult result, Object value) {

    }

    @Override
    public void onFailed(ServiceResult result, String description) {

    }

    @Override
    public void onCanceled(ServiceResult result) {

    }

    @Override
    public void onFinished(ServiceResult result) {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onTextReceived(ServiceResult result, String value) {

    }

    @Override
    public void onDataReceived(ServiceResult result, String firstName, String lastName) {

    }

    @Override
    public void onPairReceived(ServiceResult result, String firstName, String lastName) {

    }

    @Override
    public void onChanged(ServiceResult result, Object value) {

    }

    @Override
    public void onListLoaded(ServiceResult result, ArrayList<CardOption> values) {

    }

    @Override
    public void onToggled(ServiceResult result, boolean state) {

    }

    @Override
    public void onPlacesLoaded(ServiceResult result, List<Place3> values) {

    }

    @Override
    public void onItemAdded(ServiceResult result, Object value) {

    }

    @Override
    public void onDetailLoaded(ServiceResult result, Object value) {

    }

    @Override
    public void onUpdated(ServiceResult result, Object sender) {

    }

    @Override
    public void onRemoved(ServiceResult result, Object sender) {

    }

    @Override
    public void onLoaded(ServiceResult result, Object value) {

    }

    @Override
    public void onSaved(ServiceResult result, Object value) {

    }

    @Override
    public void onCleared(ServiceResult result) {

    }

    @Override
    public void onTimeout(ServiceResult result) {

    }

    @Override
    public void onExpired(ServiceResult result) {

    }

    @Override
    public void onReset(ServiceResult result) {

    }

    @Override
    public void onAppended(ServiceResult result, Object note) {

    }

    @Override
    public void onFound(ServiceResult result, Object value) {

    }
}
