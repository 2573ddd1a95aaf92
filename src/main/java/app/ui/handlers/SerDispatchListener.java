/*
 * Relays message and response callbacks to every listener registered on the given SerDispatch, in
 * list order, and hands the finish callback to SerDispatch.finishListeners.
 */
package app.ui.handlers;

import app.model.Payment;

import br.com.telletec.taxion.ui.SerDispatch;

public class SerDispatchListener implements SerDispatch.DispatchListener {
   public final SerDispatch dispatch;

   @Override
   public void onMessage(String message, boolean flag) {
      // Each listener gets the same message and flag unchanged; with no listeners registered
      // nothing happens.
      for (SerDispatch.DispatchListener listener : this.dispatch.listeners) {
         listener.onMessage(message, flag);
      }

   }

   @Override
   public void onResponse(Payment payment) {
      for (SerDispatch.DispatchListener listener : this.dispatch.listeners) {
         listener.onResponse(payment);
      }

   }

   public SerDispatchListener(SerDispatch dispatch) {
      this.dispatch = dispatch;
   }

   @Override
   public void onFinish() {
      SerDispatch.finishListeners(this.dispatch);
   }
}
