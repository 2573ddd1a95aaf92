/*
 * A long press on a history row opens that ride directly when its os field is null. Otherwise it
 * shows the history menu for the ride in mode 0.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.AdapterView;

import br.com.telletec.taxion.ui.ActDispatch;

public class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final ActDispatch dispatch;

    public HistoryItemLongClickListener(ActDispatch dispatch) {
        this.dispatch = dispatch;
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.dispatch.historyAdapter.getRide(position).os == null) {
            ActDispatch.resetDispatchView(this.dispatch);
            // cancelMonitor is cleared between the reset and openRide, the same order
            // HistoryItemClickListener's onItemClick uses.
            this.dispatch.cancelMonitor = false;
            this.dispatch.openRide(this.dispatch.historyAdapter.getRide(position));
            return false;
        }
        ActDispatch.showHistoryMenu(this.dispatch, this.dispatch.historyAdapter.getRide(position), 0);
        return false;
    }
}
