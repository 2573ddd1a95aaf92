/*
 * Switches the dispatch screen's detail panel to the map when clicked, then centers the map half a
 * second later.
 */
package app.ui.handlers;

import android.os.Handler;
import android.view.View;

import app.model.DispatchStatus;
import br.com.telletec.taxion.ui.ActDispatch;

public class MapButtonClickListener implements View.OnClickListener {

    private final ActDispatch dispatch;

    public MapButtonClickListener(ActDispatch dispatch) {
        this.dispatch = dispatch;
    }

    @Override
    public void onClick(View v) {
        dispatch.setDetailsType(DispatchStatus.PanelMode.MAP, true);
        // The click arrives on the main thread, so this Handler posts the centering back to it
        // after 500 ms instead of running it together with the panel switch.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dispatch.centerMap(null, 0l);
            }
        }, 500l);
    }

}
