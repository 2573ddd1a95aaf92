/*
 * Resets the address screen's destination: the chosen destiny and its text are cleared,
 * predictions reload, and focus returns to the field for new input.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActAddress;

public class AddressClearClickListener implements View.OnClickListener {
    private final ActAddress activity;

    public AddressClearClickListener(ActAddress activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.destiny = null;
        activity.destinyEdit.setText("");
        activity.loadPredictions();
        activity.destinyEdit.requestFocus();
    }
}
