/*
 * Holds a status message and, when run, passes it to the dispatch screen's controller through
 * updateStatus with a code of 0 and a true flag.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActDispatch;

public class DispatchRunnable implements Runnable {
    private final ActDispatch dispatch;
    private final String message;

    public DispatchRunnable(ActDispatch dispatch, String message) {
        this.dispatch = dispatch;
        this.message = message;
    }

    @Override
    public void run() {
        // Any exception from updateStatus is swallowed, so it never reaches whoever runs this
        // Runnable.
        try {
            dispatch.dispatchController.updateStatus(0, message, true);
        } catch (Exception ignored) {
        }
    }
}
