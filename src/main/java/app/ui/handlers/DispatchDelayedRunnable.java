package app.ui.handlers;

import android.os.Handler;

import br.com.telletec.taxion.ui.ActDispatch;

/**
 * When run, waits a further 500 ms and then sets the info dialog's icon. It then shows the stored
 * message with the arguments 10 and 3000 and the stored flag.
 */
public class DispatchDelayedRunnable implements Runnable {

    private final ActDispatch dispatch;
    private final String message;
    private final boolean flag;

    public DispatchDelayedRunnable(ActDispatch dispatch, String message, boolean flag) {
        this.dispatch = dispatch;
        this.message = message;
        this.flag = flag;
    }

    @Override
    public void run() {
        // new Handler() binds to the looper of the thread running this method, so that thread must
        // have a Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DispatchDelayedRunnable.this.dispatch.infoDialog.setIcon(2131230965, false, false);
                DispatchDelayedRunnable.this.dispatch.infoDialog.showMessage(DispatchDelayedRunnable.this.message, 10, 3000, DispatchDelayedRunnable.this.flag);
            }
        }, 500);
    }
}
