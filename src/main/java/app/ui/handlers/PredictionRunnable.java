/*
 * Runnable that opens a text-entry dialog on the address screen, prefilled with the prediction's
 * primary text, then adds Cancel and Save buttons that both carry the prediction as their payload.
 */
package app.ui.handlers;

import app.model.FormField;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActAddress;

import com.google.android.libraries.places.api.model.AutocompletePrediction;

public class PredictionRunnable implements Runnable {
    public final ActAddress address;
    public final AutocompletePrediction prediction;

    public PredictionRunnable(ActAddress address2, AutocompletePrediction autocompletePrediction) {
        address = address2;
        prediction = autocompletePrediction;
    }

    @Override
    public final void run() {
        // getPrimaryText(null) returns the text with no style spans, and String.valueOf turns it
        // into a plain string.
        address.dialog.showEditText(address.getString(R.string.msg_solicitation_27), String.valueOf(prediction.getPrimaryText(null)), FormField.InputType.TEXT);
        // Both buttons share the first code 3 and differ only in the second, 1 for Cancel and 2
        // for Save.
        address.dialog.addButton(address.getString(R.string.lbl_cancel), 3, 1, prediction);
        address.dialog.addButton(address.getString(R.string.lbl_save), 3, 2, prediction);
    }
}
