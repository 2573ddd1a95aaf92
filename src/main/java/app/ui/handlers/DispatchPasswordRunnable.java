/*
 * Sends a password message through the dispatch screen's controller, with first argument 0 and
 * flag true, when posted or run; any exception from the send is swallowed.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActDispatch;

    public class DispatchPasswordRunnable implements Runnable {

        private final ActDispatch dispatch;
        private final String message;

        public DispatchPasswordRunnable(ActDispatch dispatch, String message) {
            this.dispatch = dispatch;
            this.message = message;
        }

        @Override
        public void run() {
            try {
                dispatch.dispatchController.sendPassword(0, message, true);
            } catch (Exception e) {
            }
        }
    }
