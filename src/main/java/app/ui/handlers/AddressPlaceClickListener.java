/*
 * Click handler that sends the address currently held in the address screen's aux field to
 * ActAddressPlace. It starts that screen for a result, so the answer comes back to ActAddress with
 * request code 1002.
 */
package app.ui.handlers;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import br.com.telletec.taxion.ui.ActAddress;
import br.com.telletec.taxion.ui.ActAddressPlace;
import br.com.telletec.taxion.ui.App;

import app.model.GeocodeResult2;

public class AddressPlaceClickListener implements View.OnClickListener {

    public final ActAddress address;

    public AddressPlaceClickListener(final ActAddress address) {

        this.address = address;

    }

    @Override
    public void onClick(final View v) {

        // Envia dados do endereço
        GeocodeResult2 selectedAddress = this.address.aux;
        Intent intent = new Intent(App.instance, ActAddressPlace.class);
        // The extra is added under the key "address". The cast to Parcelable selects the
        // Parcelable overload of putExtra, and at runtime it fails unless the object is
        // Parcelable.
        intent.putExtra("address", (Parcelable) selectedAddress);
        address.startActivityForResult(intent, 1002);
    }
}
