package app.ui.handlers;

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
        // screenMode 3 and 4 are checked before mode, so on those screens mode is ignored.
        if (this.address.screenMode == 3) {
            this.address.currentAddress = this.result;
            this.address.addressField.setText(this.result.format(true));
        } else if (this.address.screenMode == 4) {
            // The camera moves only while the current position's b is 0.0.
            if (this.address.currentAddress.position.b == 0.0d) {
                this.address.googleMap.b(e.e.a.b.j.b_2.g(this.result.position));
            }
            // keep the name of the address being replaced
            String previousName = this.address.currentAddress.name;
            this.address.currentAddress = this.result;
            // currentAddress is now the same object as result, so this also overwrites
            // result.name.
            this.address.currentAddress.name = previousName;
            this.address.addressField.setText(this.result.format(false));
        } else if (this.mode == 1) {
            this.address.firstAddress = this.result;
            this.address.firstField.setText(this.result.format(true));
            this.address.addressField.setText(this.result.format(true));
            this.address.googleMap.b(e.e.a.b.j.b_2.g(this.result.position));
        } else if (this.mode == 2) {
            this.address.secondAddress = this.result;
            this.address.secondField.setText(this.result.format(true));
        } else if (this.mode == 3) {
            // selectedField 1 fills firstAddress, and any other value fills secondAddress. Only
            // addressField shows the result.
            if (this.address.selectedField == 1) {
                this.address.firstAddress = this.result;
            } else {
                this.address.secondAddress = this.result;
            }
            this.address.addressField.setText(this.result.format(true));
        }
        // Runs for every mode, even one that matched no branch.
        ActAddress.setLoading(this.address, false);
    }
}
