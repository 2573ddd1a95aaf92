/*
 * Dialog click handler that maps the tapped row to its Option2 and asks the dispatch screen to
 * confirm cancelling with that option's value.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.widget.ListAdapter;

import br.com.telletec.taxion.ui.ActDispatch;

import app.model.Option2;

public class DispatchOptionClickListener implements DialogInterface.OnClickListener {
    private final ActDispatch dispatch;
    private final ListAdapter adapter;

    public DispatchOptionClickListener(ActDispatch activity, ListAdapter adapter) {
        this.dispatch = activity;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the row index; the adapter's items must be Option2 or the cast throws
        // ClassCastException.
        Option2 item = (Option2) this.adapter.getItem(which);
        ActDispatch.askCancelDispatch(dispatch, item.value);
    }
}
