/*
 * Drives address autocomplete: while the map layout is hidden, action is 1 and autoSearch is on,
 * each text change filters the prediction adapter and switches between the favorites and place
 * lists.
 */
package app.ui.handlers;

import app.adapters.PredictionFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import br.com.telletec.taxion.ui.ActAddress;

/**
 * TextWatcher that triggers autocomplete search on search field text changes.
 *
 * @see ActAddress
 */
public class AddressTextWatcher implements TextWatcher {
    public final ActAddress activity;

    public AddressTextWatcher(ActAddress activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) { }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Changes made while the map is visible, or under any other action, neither filter nor
        // swap lists.
        if (activity.mapLayout.getVisibility() != View.VISIBLE) {
            if (activity.action == 1 && activity.autoSearch) {
                // Filters on the field's full current text rather than the s argument, so an empty
                // field shows the favorites again.
                new PredictionFilter(activity.predictionAdapter).filter(activity.originEdit.getText().toString());
                if (activity.originEdit.getText().toString().length() > 0) {
                    activity.favoriteLayout.setVisibility(View.GONE);
                    activity.placeLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.favoriteLayout.setVisibility(View.VISIBLE);
                    activity.placeLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
