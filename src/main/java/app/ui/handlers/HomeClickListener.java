package app.ui.handlers;

import app.adapters.PredictionFilter;
import android.view.View;

import br.com.telletec.taxion.ui.ActAddress;

import app.model.GeocodeResult2;

public class HomeClickListener implements View.OnClickListener {
    private final ActAddress activity;
    
    public HomeClickListener(ActAddress activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        final GeocodeResult2 home = (GeocodeResult2) activity.suggestionView.getTag();
        // If there is no home address, or its display name is empty, an address search is started
        // instead (codes 1000 and 4).
        if (home == null || home.getDisplayName(false).equals("")) {
            ActAddress.startAddressSearch(activity, 1000, 4, 4, home);
            return;
        }
        if (activity.mode == 1) {
            // suppressAutocomplete is false while the fields change and true before the street
            // filter runs on the current text.
            activity.suppressAutocomplete = false;
            activity.addressA = home;
            activity.neighborhoodField.setText(home.name);
            activity.streetField.requestFocus();
            activity.streetField.setSelection(activity.streetField.getText().length());
            activity.suppressAutocomplete = true;
            new PredictionFilter(activity.predictionAdapter).filter(activity.streetField.getText().toString());
        } else {
            activity.addressB = home;
            activity.streetField.setText(home.name);
            activity.applySelection(true, -1);
        }
    }
}
