/*
 * Restyles the address screen's confirm button as a Runnable, so it can be posted to the UI
 * thread. The enabled flag picks one of two looks: true gives a dark gray background with black
 * text and turns the button off, while false applies the selector drawable with white text and
 * turns the button on.
 */
package app.ui.handlers;

import androidx.core.content.ContextCompat;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActAddress;
import br.com.telletec.taxion.ui.App;

public class AddressButtonUpdater implements Runnable {

    public final ActAddress address;
    public final boolean enabled;

    public AddressButtonUpdater(ActAddress address, boolean enabled) {
        this.address = address;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        if(enabled) {
            address.confirmButton.setBackgroundColor(ContextCompat.getColor(App.instance, R.color.gray_dark_enabled));
            address.confirmButton.setTextColor(ContextCompat.getColor(App.instance, android.R.color.black));
            address.confirmButton.setEnabled(false);
        } else {
            address.confirmButton.setBackgroundResource(R.drawable.sel_button_a);
            address.confirmButton.setTextColor(ContextCompat.getColor(App.instance, android.R.color.white));
            address.confirmButton.setEnabled(true);
        }
    }
}
