/*
 * Applies a finished geocode result to the address screen. The branch is chosen first by the
 * activity's typeScreen (3 or 4), and only when neither matches by the mode passed in (1, 2 or 3),
 * so mode is ignored on those two screens. Each branch stores the result in aux, origin or destiny
 * and refreshes the matching text fields. Whichever branch runs, or if none does, the button state
 * is refreshed last.
 */
package app.ui.handlers;

import com.google.android.gms.maps.CameraUpdateFactory;

import br.com.telletec.taxion.ui.ActAddress;

import app.model.GeocodeResult2;

public class AddressUpdateRunnable implements Runnable {

    public final ActAddress address;

    public final GeocodeResult2 result;

    public final int mode;

    public AddressUpdateRunnable(ActAddress address, GeocodeResult2 result, int lvMode) {
        this.address = address;
        this.result = result;
        this.mode = lvMode;
    }

    @Override
    public void run() {
        if (this.address.typeScreen == 3) {
            this.address.aux = this.result;
            this.address.addressEdit.setText(this.result.getDisplayName(true));
        } else if (this.address.typeScreen == 4) {
            // The camera moves only when the previous aux has a northEast longitude of exactly
            // 0.0. On this screen aux must already be set.
            if (this.address.aux.northEast.longitude == 0.0d) {
                this.address.map.animateCamera(CameraUpdateFactory.newLatLng(this.result.northEast));
            }
            // keep the name of the address being replaced
            String previousName = this.address.aux.displayName;
            // After this assignment aux and result are the same object, so the next line also
            // overwrites the result's own displayName.
            this.address.aux = this.result;
            this.address.aux.displayName = previousName;
            this.address.addressEdit.setText(this.result.getDisplayName(false));
        } else if (this.mode == 1) {
            this.address.origin = this.result;
            this.address.originEdit.setText(this.result.getDisplayName(true));
            this.address.addressEdit.setText(this.result.getDisplayName(true));
            this.address.map.animateCamera(CameraUpdateFactory.newLatLng(this.result.northEast));
        } else if (this.mode == 2) {
            this.address.destiny = this.result;
            this.address.destinyEdit.setText(this.result.getDisplayName(true));
        } else if (this.mode == 3) {
            // Action 1 sends the result to origin; any other action sends it to destiny.
            if (this.address.action == 1) {
                this.address.origin = this.result;
            } else {
                this.address.destiny = this.result;
            }
            this.address.addressEdit.setText(this.result.getDisplayName(true));
        }
        ActAddress.postButtonUpdate(this.address, false);
    }
}
