/*
 * Dialog click handler for a list of CardOption items. It looks up the clicked position in the
 * adapter and passes the entry's id, not its position, to CardOptionRunnable on the UI thread. The
 * adapter must hold CardOption items, or the cast throws.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.widget.ListAdapter;

import br.com.telletec.taxion.ui.ActDispatch;

import app.model.CardOption;

public class CardOptionSelectListener implements DialogInterface.OnClickListener {
    private final ActDispatch dispatch;
    private final ListAdapter adapter;

    
    public CardOptionSelectListener(ActDispatch activity, ListAdapter listAdapter) {
        this.dispatch = activity;
        this.adapter = listAdapter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        CardOption item = (CardOption) adapter.getItem(i);
        dispatch.runOnUiThread(new CardOptionRunnable(dispatch, item.id));
    }

}
