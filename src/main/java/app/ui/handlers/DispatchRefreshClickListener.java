package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActDispatch;

public class DispatchRefreshClickListener implements View.OnClickListener {

    public final ActDispatch dispatch;

    public DispatchRefreshClickListener(final ActDispatch dispatch) {

        this.dispatch = dispatch;

    }

    public void onClick(final View v) {

        // Click callbacks already run on the UI thread, so the refresh executes at once.
        this.dispatch.runOnUiThread(new DispatchRefreshRunnable(this.dispatch));

    }

}
