/*
 * Handles the tap target shown on the address screen. Tapping the target stores the demoAddress
 * preference as "1" and dismisses it. Both a tap and a dismissal end by calling setupScreen on the
 * address screen.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActAddress;
import br.com.telletec.taxion.ui.App;

import app.address.controller.AppSetup;

import com.getkeepsafe.taptargetview.TapTargetView;

    public class AddressDialogListener extends TapTargetView.Listener {

        private final ActAddress address;

        public AddressDialogListener(ActAddress address) {
            this.address = address;
        }

        @Override
        public void onTargetClick(TapTargetView dialog) {
            AppSetup setup = new AppSetup(App.instance);
            // The flag is written only on a tap, so a plain dismissal leaves it unset.
            setup.preferences.putString("demoAddress", "1");
            dialog.dismiss(true);
            int screen = ActAddress.DEFAULT_SCREEN;
            address.setupScreen();
        }

        @Override
        public void onTargetDismissed(TapTargetView dialog, boolean isChecked) {
            int screen = ActAddress.DEFAULT_SCREEN;
            address.setupScreen();
        }
    }
