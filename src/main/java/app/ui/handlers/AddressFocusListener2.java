package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActAddress;

public class AddressFocusListener2 implements View.OnFocusChangeListener {
    public final ActAddress address;

    public AddressFocusListener2(ActAddress address) {
        this.address = address;
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.address.focusedField = 2;
            this.address.clearDestinationButton.setVisibility(0);
            this.address.setFieldBackground(R.id.lytDestiny, R.id.txtDestiny, R.drawable.mol_bottom_cornes_select, R.color.black);
            ActAddress.toggleSuggestions(this.address, true);
            return;
        }
        this.address.clearDestinationButton.setVisibility(8);
        this.address.setFieldBackground(R.id.lytDestiny, R.id.txtDestiny, R.drawable.mol_bottom_cornes, R.color.gray_dark);
        if (this.address.originAddress != null && this.address.destinationAddress != null) {
            this.address.calculateRoute(true, -1);
        }
    }
}
