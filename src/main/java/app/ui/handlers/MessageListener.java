/*
 * Implements ServiceListener for ActMessage, where only onToggled does any work. On a SUCCESS
 * result it closes the loading dialog, reloads the messages for the activity's corridaId through
 * its controller, redraws the list and clears the input box. Any other result leaves the dialog
 * and the input as they are. Every other callback is empty, so counts, text, failures, timeouts
 * and loaded data routed here are dropped.
 */
package app.ui.handlers;

import app.model.CardOption;
import app.model.Place3;
import app.model.ServiceListener;
import br.com.telletec.taxion.ui.ActMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageListener implements ServiceListener {
    private final ActMessage message;

    public MessageListener(ActMessage message) {
        this.message = message;
    }

    @Override
    public void onToggled(ServiceResult result, boolean p) {
        // A non-success result skips all four steps, so the loading dialog stays shown and the
        // typed text is kept for another try.
        if (result == ServiceResult.SUCCESS) {
            message.loadingDialog.dismiss();
            // The message field is replaced before loadMessages runs, so the redrawn list includes
            // the message just sent.
            message.message = message.controller.findMessages(message.corridaId);
            message.loadMessages();
            // The input is cleared last, only once the reload has been triggered.
            message.messageInput.setText("");
        }
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onCountReceived(ServiceResult result, int count) {
    }

    @Override
    public void onTextReceived(ServiceResult result, String data) {
    }

    @Override
    public void onPairReceived(ServiceResult result, String text, String extra) {
    }

    @Override
    public void onFailed(ServiceResult result, String message) {
    }

    @Override
    public void onDataReceived(ServiceResult result, String text, String extra) {
    }

    @Override
    public void onTimeout(ServiceResult result) {
    }

    @Override
    public void onStarted(ServiceResult result) {
    }

    @Override
    public void onCanceled(ServiceResult result) {
    }

    @Override
    public void onExpired(ServiceResult result) {
    }

    @Override
    public void onListLoaded(ServiceResult result, ArrayList<CardOption> cards) {
    }

    @Override
    public void onFound(ServiceResult result, Object o) {
    }

    @Override
    public void onSaved(ServiceResult result, Object o) {
    }

    @Override
    public void onUpdated(ServiceResult result, Object o) {
    }

    @Override
    public void onRemoved(ServiceResult result, Object o) {
    }

    @Override
    public void onSucceeded(ServiceResult result, Object object) {
    }

    @Override
    public void onDetailLoaded(ServiceResult result, Object object) {
    }

    @Override
    public void onItemAdded(ServiceResult result, Object o) {
    }

    @Override
    public void onChanged(ServiceResult result, Object o) {
    }

    @Override
    public void onPlacesLoaded(ServiceResult result, List<Place3> places) {
    }

    @Override
    public void onAppended(ServiceResult result, Object o) {
    }

    @Override
    public void onFinished(ServiceResult result) {
    }

    @Override
    public void onCleared(ServiceResult result) {
    }

    @Override
    public void onReset(ServiceResult result) {
    }

    @Override
    public void onLoaded(ServiceResult result, Object object) {
    }
}
