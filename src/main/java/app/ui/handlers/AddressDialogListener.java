package app.ui.handlers;

import br.com.telletec.taxion.ui.ActAddress;
import br.com.telletec.taxion.ui.App;

import app.address.controller.AppSetup;

    /**
     * Both callbacks refresh the address screen. Only a first stores "demoAddress" as "1" in
     * preferences.
     */
    public class AddressDialogListener extends e.d.a.d_2.l {

        private final ActAddress address;

        public AddressDialogListener(ActAddress address) {
            this.address = address;
        }

        @Override
        public void a(e.d.a.d_2 dialog) {
            AppSetup setup = new AppSetup(App.instance);
            setup.preferences.putString("demoAddress", "1");
            dialog.b(true);
            int screen = ActAddress.DEFAULT_SCREEN;
            address.setupScreen();
        }

        @Override
        public void b(e.d.a.d_2 dialog, boolean isChecked) {
            int screen = ActAddress.DEFAULT_SCREEN;
            address.setupScreen();
        }
    }
