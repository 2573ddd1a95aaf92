/*
 * Handles a tap on the saved home address in the address screen: with no usable home it opens the
 * address editor, and otherwise it fills the origin or the destination depending on the activity's
 * action.
 */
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
        final GeocodeResult2 home = (GeocodeResult2) activity.homeLayout.getTag();
        // A missing tag or an empty display name counts as no saved home, so
        // ActAddress.launchAddress runs instead and is handed the possibly null home.
        if (home == null || home.getDisplayName(false).equals("")) {
            ActAddress.launchAddress(activity, 1000, 4, 4, home);
            return;
        }
        // For action 1, home becomes the origin; autoSearch is cleared while the origin text is
        // set and turned back on before the destination predictions are filtered by the
        // destination's current text.
        if (activity.action == 1) {
            activity.autoSearch = false;
            activity.origin = home;
            activity.originEdit.setText(home.displayName);
            activity.destinyEdit.requestFocus();
            activity.destinyEdit.setSelection(activity.destinyEdit.getText().length());
            activity.autoSearch = true;
            new PredictionFilter(activity.predictionAdapter).filter(activity.destinyEdit.getText().toString());
        } else {
            activity.destiny = home;
            activity.destinyEdit.setText(home.displayName);
            activity.finishWithResult(true, -1);
        }
    }
}
