/*
 * Click handler on the address screen. It takes the geocoded address stored as the tag of the work
 * layout and opens the address screen again for that address, using request code 1001.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActAddress;

import app.model.GeocodeResult2;

public class AddressPickClickListener implements View.OnClickListener {
    public final ActAddress addressActivity;

    public AddressPickClickListener(final ActAddress addressActivity) {

        this.addressActivity = addressActivity;

    }

    @Override
    public void onClick(final View v) {

        // The tag must hold a GeocodeResult2 or null. Any other type makes this cast throw
        // ClassCastException.
        final GeocodeResult2 addrObj = (GeocodeResult2) this.addressActivity.workLayout.getTag();
        ActAddress.launchAddress(this.addressActivity, 1001, 4, 5, addrObj);

    }

}
