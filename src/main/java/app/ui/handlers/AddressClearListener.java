package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActAddress;

/**
 * Click handler that clears the selected address and the search input.
 *
 * @see ActAddress
 */
public class AddressClearListener implements View.OnClickListener {
    public final ActAddress activity;

    public AddressClearListener(ActAddress activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clears both the chosen address and the query, resets the search, then returns focus to
        // the input for a new entry.
        activity.origin = null;
        activity.originEdit.setText("");
        activity.loadPredictions();
        activity.originEdit.requestFocus();
    }
}
