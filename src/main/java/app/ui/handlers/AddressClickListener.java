/*
 * Click handler that commits the address stored as the work layout's tag. A missing or empty
 * address reopens address search. Otherwise action 1 fills the origin and moves on to the
 * destination, and any other action fills the destination and finishes with a result.
 */
package app.ui.handlers;

import app.adapters.PredictionFilter;
import android.view.View;

import br.com.telletec.taxion.ui.ActAddress;

import app.adapters.DestinationAdapter2;
import app.model.GeocodeResult2;

public class AddressClickListener implements View.OnClickListener {
    public final ActAddress activity;

    public AddressClickListener(ActAddress activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The tag must hold a GeocodeResult2 or null; any other type fails the cast.
        GeocodeResult2 result = (GeocodeResult2) this.activity.workLayout.getTag();
        if (result == null || result.getDisplayName(false).equals("")) {
            ActAddress.launchAddress((ActAddress) this.activity, 1001, 4, 5, result);
            return;
        }

        ActAddress act = this.activity;
        // autoSearch is switched off while the origin text is set and switched back on afterwards,
        // then the destination text is run through the prediction filter.
        if (act.action == 1) {
            act.autoSearch = false;
            act.origin = result;
            act.originEdit.setText(result.getDisplayName(true));
            this.activity.destinyEdit.requestFocus();
            this.activity.destinyEdit.setSelection(this.activity.destinyEdit.getText().length());
            this.activity.autoSearch = true;
            DestinationAdapter2 adapter = this.activity.predictionAdapter;
            new PredictionFilter(adapter)
                    .filter(this.activity.destinyEdit.getText().toString());
        } else {
            act.destiny = result;
            act.destinyEdit.setText(result.getDisplayName(true));
            act.finishWithResult(true, -1);
        }
    }
}
