/*
 * Timer task that moves focus to the address-place search field and opens the soft keyboard.
 */
package app.ui.handlers;

import app.util.AppUtils;
import br.com.telletec.taxion.ui.ActAddressPlace;
import br.com.telletec.taxion.ui.App;

import java.util.TimerTask;

public class AddressPlaceFocusTask extends TimerTask {

    private final ActAddressPlace place;

    public AddressPlaceFocusTask(ActAddressPlace place) {
        this.place = place;
    }

    @Override
    public void run() {

        // A TimerTask runs on the Timer's background thread, and views may only be touched on the
        // UI thread, so the work is posted there.
        place.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                place.searchField.requestFocus();
                AppUtils.showKeyboard(App.instance, place.searchField);
            }
        });

    }

}
