/*
 * Reacts to results reported by the dispatch service and drives the ActDispatch screen from them.
 * Handlers that do work check for SUCCESS, except onDataReceived, which acts on OS_NOT_FOUND, and
 * onFinished, which also dismisses the info dialog on any other result; the remaining callbacks
 * are empty. onCleared and onExpired share one reset: hide the details panel, show loading, set
 * the access code to "-1" with mode NONE, then start SerDispatch. View work such as the card
 * dialog, the history refresh and location confirmation is posted with runOnUiThread. The
 * activity's typeScreen, rideId and ride fields decide which follow-up screen onFound opens.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import app.adapters.PaymentTypeAdapter;
import app.model.CardOption;
import app.model.DispatchStatus;
import app.model.FormField;
import app.model.Place3;
import app.model.ServiceListener;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.App;
import br.com.telletec.taxion.ui.SerDispatch;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DispatchControllerListener implements ServiceListener {

    public final ActDispatch dispatchActivity;

    public DispatchControllerListener(ActDispatch activity){
        dispatchActivity = activity;
    }

    @Override
    public void onStarted(ServiceResult result) {
        // A successful start makes the screen reload its dispatch list.
        if(result == ServiceResult.SUCCESS){
            dispatchActivity.refreshDispatches();
        }
    }

    @Override
    public void onFound(ServiceResult result, Object data) {
        if(result == ServiceResult.SUCCESS){
            dispatchActivity.loadHistory();
            // typeScreen "A" opens the rating for the ride found by rideId, with 0 as the last
            // argument, and is cleared first so the rating opens once; "H" opens the chat and is
            // not cleared, so a later successful find opens the chat again.
            if(dispatchActivity.typeScreen != null &&
                    dispatchActivity.typeScreen.equals("A")){
                dispatchActivity.typeScreen = null;
                dispatchActivity.openRating(dispatchActivity,
                        dispatchActivity.findRideById(
                                dispatchActivity.rideId),
                        0);
            } else if(dispatchActivity.typeScreen != null &&
                    dispatchActivity.typeScreen.equals("H")){
                // The chat gets the ride's status and photo, or "" and null when no ride is
                // loaded.
                dispatchActivity.startChat(dispatchActivity, dispatchActivity.rideId,
                        dispatchActivity.ride != null?
                                dispatchActivity.ride.getStatus():"",
                        dispatchActivity.ride != null?
                                dispatchActivity.ride.photo:null);
            }
        }
    }

    @Override
    public void onUpdated(ServiceResult result, Object data) {

    }

    @Override
    public void onCleared(ServiceResult result) {
        if(result == ServiceResult.SUCCESS){
            dispatchActivity.setDetailsType(DispatchStatus.PanelMode.GONE, true);
            dispatchActivity.setWaitState(ActDispatch.WaitState.LOADING);

            // The access code and mode are reset before startService, so the state is already
            // reset when the service starts.
            Intent intent = new Intent(dispatchActivity, SerDispatch.class);
            dispatchActivity.dispatchState.accessCode = "-1";
            dispatchActivity.dispatchState.mode = DispatchStatus.AccessMode.NONE;
            dispatchActivity.startService(intent);
            // Confirmation runs only when the setting is on, a ride is loaded and its latitude
            // text is not "0"; coordinates may use a comma decimal separator, e.g. "-23,55"
            // becomes -23.55 before parsing.
            if(App.session.settings.showDispatchMap
                    && dispatchActivity.ride != null
                    && !dispatchActivity.ride.lat.equals("0")){
                dispatchActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ActDispatch.confirmLocation(dispatchActivity, new LatLng(
                                Double.parseDouble(dispatchActivity.ride.lat
                                    .replace(",", ".")),
                                Double.parseDouble(dispatchActivity.ride.lng
                                    .replace(",", "."))));
                    }
                });
            }
        }
    }

    @Override
    public void onSaved(ServiceResult result, Object data) {

    }

    @Override
    public void onChanged(ServiceResult result, Object data) {

    }

    @Override
    public void onToggled(ServiceResult result, boolean value) {

    }

    @Override
    public void onFinished(ServiceResult result) {
        if(result == ServiceResult.SUCCESS){
            // A new Timer delays the prompt by 200 ms; its task runs on the Timer's own thread,
            // not the UI thread.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The FormField carries the prompt: hint holds the message, label the yes
                    // text, placeholder the no text, and priority the value passed first to
                    // showDialog.
                    dispatchActivity.pendingDialog = new FormField();
                    dispatchActivity.pendingDialog.hint = dispatchActivity
                            .getString(R.string.msg_dispatch_9);
                    // drawable resource id
                    dispatchActivity.pendingDialog.maxLength = 2131230965;
                    dispatchActivity.pendingDialog.required = false;
                    dispatchActivity.pendingDialog.dirty = true;
                    dispatchActivity.pendingDialog.minLength = 8;
                    dispatchActivity.pendingDialog.label =
                            dispatchActivity.getString(R.string.lbl_yes);
                    dispatchActivity.pendingDialog.priority = 8;
                    dispatchActivity.pendingDialog.placeholder =
                            dispatchActivity.getString(R.string.lbl_no);
                    // When dialogs cannot be shown, pendingDialog is left set; it is cleared only
                    // after showDialog has been called.
                    if(dispatchActivity.canShowDialog){

                        dispatchActivity.showDialog(dispatchActivity.pendingDialog.priority,
                                dispatchActivity.pendingDialog.hint,
                                dispatchActivity.pendingDialog.label,
                                dispatchActivity.pendingDialog.placeholder);
                        dispatchActivity.pendingDialog = null;
                    }
                }
            }, 200);
        } else {
            // On a non-success result a visible info dialog is dismissed; a null or hidden one is
            // left as is.
            if(dispatchActivity.infoDialog != null && dispatchActivity.infoDialog.isShowing()){
                dispatchActivity.infoDialog.dismiss();
            }
        }
    }

    @Override
    public void onExpired(ServiceResult result) {
        if(result == ServiceResult.SUCCESS){
            dispatchActivity.setDetailsType(DispatchStatus.PanelMode.GONE, true);
            dispatchActivity.setWaitState(ActDispatch.WaitState.LOADING);
            // Putting null for corridaId removes the key from the SerDisp preferences, and commit
            // writes synchronously, so the key is gone before the service is started below.
            SharedPreferences prefs = dispatchActivity.getSharedPreferences("SerDisp", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("corridaId", null);
            editor.commit();
            Intent intent = new Intent(dispatchActivity, SerDispatch.class);
            dispatchActivity.dispatchState.accessCode = "-1";
            dispatchActivity.dispatchState.mode = DispatchStatus.AccessMode.NONE;
            dispatchActivity.startService(intent);
        }
    }

    @Override
    public void onFailed(ServiceResult result, String message) {

    }

    @Override
    public void onDetailLoaded(ServiceResult result, Object data) {

    }

    @Override
    public void onDataReceived(ServiceResult result, String code, String message) {
        // OS_NOT_FOUND is the only result acted on here; it closes the screen with code 0.
        if(result == ServiceResult.OS_NOT_FOUND){
            dispatchActivity.close(0);
        }
    }

    @Override
    public void onRemoved(ServiceResult result, Object data) {

    }

    @Override
    public void onListLoaded(ServiceResult result, ArrayList<CardOption> cardOptions) {
        if(result == ServiceResult.SUCCESS){
            // The dialog is built on the UI thread: PaymentTypeAdapter turns each card option into
            // a row, a tap goes to CardOptionSelectListener with the same adapter, and the dialog
            // is kept in alertDialog.
            dispatchActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(dispatchActivity);
                    PaymentTypeAdapter adapter = new PaymentTypeAdapter(dispatchActivity, cardOptions);
                    builder.setAdapter(adapter, new CardOptionSelectListener(dispatchActivity, adapter));
                    (dispatchActivity.alertDialog = builder.create()).show();
                }
            });
        }
    }

    @Override
    public void onPairReceived(ServiceResult result, String code, String message) {

    }

    @Override
    public void onCountReceived(ServiceResult result, int quantity) {

    }

    @Override
    public void onPlacesLoaded(ServiceResult result, List<Place3> places) { }

    @Override
    public void onReset(ServiceResult result) {
        if(result == ServiceResult.SUCCESS){
            // History is reloaded and the adapter notified on the UI thread so the list redraws
            // with the new data.
            dispatchActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dispatchActivity.loadHistory();
                    dispatchActivity.historyAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onLoaded(ServiceResult result, Object data) {

    }

    @Override
    public void onAppended(ServiceResult result, Object data) {

    }

    @Override
    public void onMessage(String id) {

    }

    @Override
    public void onTextReceived(ServiceResult result, String text) {

    }

    @Override
    public void onItemAdded(ServiceResult result, Object data) {

    }

    @Override
    public void onSucceeded(ServiceResult result, Object data) {

    }

    @Override
    public void onCanceled(ServiceResult result) {

    }

    @Override
    public void onTimeout(ServiceResult result) {

    }
}
