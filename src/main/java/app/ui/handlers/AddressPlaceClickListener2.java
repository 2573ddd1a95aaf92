/*
 * Opens the address-place screen on click and waits for its result on the held address activity.
 */
package app.ui.handlers;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import br.com.telletec.taxion.ui.ActAddress;
import br.com.telletec.taxion.ui.ActAddressPlace;
import br.com.telletec.taxion.ui.App;

public class AddressPlaceClickListener2 implements View.OnClickListener {
    public final ActAddress address;
    
    public AddressPlaceClickListener2(ActAddress address) {
        this.address = address;
    }
    
    @Override
    public void onClick(View v) {
    	Intent address_place = new Intent(App.instance, ActAddressPlace.class);
		// The "address" extra is present but holds null, so the opened screen gets no preset
		// address.
		address_place.putExtra("address", (Parcelable) null);
		// The reply comes back to this activity's onActivityResult tagged with request code 1005.
		this.address.startActivityForResult(address_place, 1005);
    }
}
