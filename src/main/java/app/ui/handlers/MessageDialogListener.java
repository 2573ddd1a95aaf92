/*
 * Reacts to action callbacks from the message screen. Only an update with action 1 does anything,
 * closing the loading dialog; every other callback and action is a no-op.
 */
package app.ui.handlers;

import app.model.ActionCallback;

import br.com.telletec.taxion.ui.ActMessage;

public class MessageDialogListener implements ActionCallback {
   public final ActMessage message;

   @Override
   public void onUpdatedAction(int action, Object data) {
      if (action == 1) {
         // loadingDialog must already exist when action 1 arrives, since it is dismissed without a
         // null check.
         this.message.loadingDialog.dismiss();
      }

   }

   public MessageDialogListener(ActMessage message) {
      this.message = message;
   }

   @Override
   public void onFirstAction(int action, Object data) {
   }

   @Override
   public void onDetailsAction(Object first, Object second, Object third, String text) {
   }

   @Override
   public void onClosed(int action) {
   }

   @Override
   public void onOpened(int action, Object data) {
   }

   @Override
   public void onRemovedAction(int action, Object data) {
   }
}
