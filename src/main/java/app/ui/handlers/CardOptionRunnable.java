/*
 * When run, asks the dispatch screen's controller to request dispatch for the screen's ride id
 * with the stored index; any exception from that call is caught and dropped.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActDispatch;

public class CardOptionRunnable implements Runnable {
    private final ActDispatch dispatch;
    private final int index;

    public CardOptionRunnable(ActDispatch dispatch, int index) {
        this.dispatch = dispatch;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            dispatch.dispatchController.requestDispatch(0, dispatch.rideId, index, true);
        } catch (Exception e) {
        }
    }
}
