/*
 * Send handler for the message screen. When the status is Z, C or Q it shows a blocked-message
 * dialog that hides after 4000 ms and sends nothing. Otherwise a non-empty input is handed to
 * MessageSendRunnable on the UI thread. The status must be non-null.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActMessage;

    public class SendMessageClickListener implements View.OnClickListener {
        private final ActMessage message;

        public SendMessageClickListener(ActMessage message) {
            this.message = message;
        }

        @Override
        public void onClick(View view) {
            if (message.status.equals("Z") || message.status.equals("C") || message.status.equals("Q")) {
                message.loadingDialog.showSimple(R.drawable.ic_dialog_message, false, false);
                message.loadingDialog.hideAfter(message.getString(R.string.lbl_msg_message_bloq), -1, 4000, null);
            } else {
                if (!message.messageInput.getText().toString().equals("")) {
                    String messageText = message.messageInput.getText().toString();
                    message.runOnUiThread(new MessageSendRunnable(message, messageText));
                }
            }
        }
    }
