/*
 * Callback for the configuration screen's loading dialog. The first and the updated action both
 * dismiss the dialog. A removed action coming from 2 ends the screen with the Integer passed as
 * extra, and the other events are ignored.
 */
package app.taxi.client.core.handlers;

import app.model.ActionCallback;
import br.com.telletec.taxion.ui.ActConfig;

public class LoadingDialogListener implements ActionCallback {
    public final ActConfig config;

    public LoadingDialogListener(ActConfig config2) {
        config = config2;
    }

    @Override
    public final void onOpened(int from, Object extra) {
    }

    @Override
    public final void onClosed(int from) {
    }

    @Override
    public final void onFirstAction(int from, Object extra) {
        config.loadingDialog.dismiss();
    }

    @Override
    public final void onUpdatedAction(int from, Object extra) {
        config.loadingDialog.dismiss();
    }

    @Override
    public final void onRemovedAction(int from, Object extra) {
        // The extra is cast to Integer here, so a call from 2 needs one: another type throws
        // ClassCastException, and null throws NullPointerException when it is unboxed.
        if (from == 2) {
            ActConfig actConfig = config;
            actConfig.finishWithResult(((Integer) extra).intValue());
        }
    }

    @Override
    public final void onDetailsAction(Object extra, Object data, Object data2, String msg) {
    }
}
