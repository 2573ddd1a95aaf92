/*
 * Like the password runnable but calls sendText instead; any exception thrown by the send is
 * caught and dropped, so a failed send leaves no trace.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActDispatch;

    public class DispatchTextRunnable implements Runnable {

        private final ActDispatch dispatch;
        private final String message;

        public DispatchTextRunnable(ActDispatch dispatch, String message) {
            this.dispatch = dispatch;
            this.message = message;
        }

        @Override
        public void run() {
            try {
                dispatch.dispatchController.sendText(0, message, true);
            } catch (Exception e) {
            }
        }
    }
