/*
 * Opens the address screen when the activity's home layout is clicked, seeded with the address
 * kept as that layout's tag.
 */
package app.ui.handlers;

import android.view.View;

import app.model.GeocodeResult2;
import br.com.telletec.taxion.ui.ActAddress;

public class AddressClickListener2 implements View.OnClickListener {

    private final ActAddress activity;

    public AddressClickListener2(ActAddress activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no tag set this is null; the cast still succeeds and null is passed on.
        GeocodeResult2 adr = (GeocodeResult2) activity.homeLayout.getTag();
        ActAddress.launchAddress(activity, 1000, 4, 4, adr);
    }

}
