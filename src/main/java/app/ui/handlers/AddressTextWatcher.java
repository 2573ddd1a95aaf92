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
        // Filtering is skipped while the results layout is visible, and runs only in search mode 1
        // with search enabled. Non-empty input swaps the search icon for the clear icon, and empty
        // input swaps them back.
        if (activity.resultsLayout.getVisibility() != View.VISIBLE) {
            if (activity.searchMode == 1 && activity.searchEnabled) {
                new PredictionFilter(activity.predictionAdapter).filter(activity.searchInput.getText().toString());
                if (activity.searchInput.getText().toString().length() > 0) {
                    activity.searchIcon.setVisibility(View.GONE);
                    activity.clearIcon.setVisibility(View.VISIBLE);
                } else {
                    activity.searchIcon.setVisibility(View.VISIBLE);
                    activity.clearIcon.setVisibility(View.GONE);
                }
            }
        }
    }
}
