/*
 * Runnable that passes a stored address text and type code to the dispatch controller's
 * selectAddress, with 0 and true as the fixed other arguments.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActDispatch;

public class DispatchSelectRunnable implements Runnable {
    public final int code;
    public final ActDispatch dispatch;
    public final String text;

    public DispatchSelectRunnable(ActDispatch dispatch2, String address, int type) {
        dispatch = dispatch2;
        text = address;
        code = type;
    }

    @Override
    public final void run() {
        // Any exception from the selection is swallowed, so a failure leaves the screen unchanged.
        try {
            dispatch.dispatchController.selectAddress(0, text, code, true);
        } catch (Exception e) {
        }
    }
}
