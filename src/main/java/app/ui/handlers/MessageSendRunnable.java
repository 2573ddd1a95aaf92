/*
 * Sends a message for the screen's corridaId through the message screen's dispatch controller,
 * showing progress and a sending label first.
 */
package app.ui.handlers;

import android.util.Log;

import app.address.controller.DispatchController;
import app.model.TimeSlotGroup;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActMessage;

public class MessageSendRunnable implements Runnable {

    public final ActMessage message;

    public final String text;

    public MessageSendRunnable(ActMessage message, String text) {
        this.message = message;
        this.text = text;
    }

    @Override
    public void run() {
        DispatchController controller = message.controller;
        String dispatchKey = message.corridaId;
        TimeSlotGroup group = message.message;
        // The group's updatedAt is sent as the group id, or 0 when the screen has no group.
        long groupId = group != null ? group.updatedAt : 0L;
        try {
            controller.showProgress(2131230965, true, false);
            controller.canceled = false;
            controller.callback.setInfoText(controller.context.getString(R.string.lbl_sending));
            controller.sendMessage(0, dispatchKey, groupId, text);
        } catch (Exception e) {
            Log.e(controller.tag, "setDispatchMessage: 0|" + dispatchKey + "|" + groupId + "|" + text + "|true|Message: " + e.getMessage());
        }
    }
}
