/*
 * List click handler that opens the ride at the tapped history row.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.AdapterView;

import br.com.telletec.taxion.ui.ActDispatch;

public class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    public final ActDispatch dispatchActivity;

    public HistoryItemClickListener(ActDispatch activity){
        dispatchActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The view is reset and cancelMonitor cleared before openRide runs; position indexes
        // historyAdapter's rides.
        ActDispatch.resetDispatchView(dispatchActivity);
        dispatchActivity.cancelMonitor = false;
        dispatchActivity.openRide(dispatchActivity.historyAdapter.getRide(position));
    }
}
