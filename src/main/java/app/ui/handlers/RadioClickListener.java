package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActDispatch;

public class RadioClickListener implements View.OnClickListener {

    public final ActDispatch dispatch;

    public RadioClickListener(final ActDispatch dispatch) {

        this.dispatch = dispatch;

    }

    public void onClick(final View v) {

        // Click callbacks already run on the UI thread, so the radio-taxi list request starts at once.
        this.dispatch.runOnUiThread(new DispatchRefreshRunnable(this.dispatch));

    }

}
