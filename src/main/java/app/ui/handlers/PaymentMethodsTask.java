/*
 * Runnable that ensures the dispatch token. When the main screen has a position, it then sends
 * request 0 to DispatchController with a Viewport built from the payment type and the ride's
 * origin and destination northEast points.
 */
package app.ui.handlers;

import android.util.Log;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActMainNew;

import app.address.controller.DispatchController;
import app.model.Viewport;

public class PaymentMethodsTask implements Runnable {
        private final ActMainNew activity;
        private final int paymentType;
        private final boolean showProgress;

        public PaymentMethodsTask(ActMainNew activity, int paymentType, boolean showProgress) {
            this.activity = activity;
            this.paymentType = paymentType;
            this.showProgress = showProgress;
        }

        @Override
        public void run() {
            // Runs outside the try and before the position check, so the token is ensured even
            // when no request follows, and its exceptions reach the caller.
            activity.dispatchController.ensureToken();
            
            if (activity.position != null) {
                DispatchController controller = activity.dispatchController;
                Viewport viewport = new Viewport(paymentType, activity.ride.origin.northEast, activity.ride.destination.northEast);
                boolean show = showProgress;

                try {
                    if (show) {
                        controller.showProgress(2131230965, true, false);
                    }
                    controller.canceled = false;
                    controller.callback.setInfoText(controller.context.getString(R.string.lbl_sending));
                    controller.sendRequest(0, viewport);
                } catch (Exception e) {
                    // Example: with showProgress true the log reads "getFormaPgtoList:
                    // 0|<viewport>|true|Message: ...", where the 0 matches the first argument to
                    // sendRequest.
                    Log.e(controller.tag, "getFormaPgtoList: 0|" + viewport + "|" + show + "|Message: " + e.getMessage());
                }
            }
        }
    }
