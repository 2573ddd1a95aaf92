/*
 * Item click listener for the message screen. Its constructor keeps no reference, and its click
 * handler takes no action.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.AdapterView;

import br.com.telletec.taxion.ui.ActMessage;

public class MessageItemClickListener implements AdapterView.OnItemClickListener {

    public MessageItemClickListener(ActMessage messageActivity) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }
}
