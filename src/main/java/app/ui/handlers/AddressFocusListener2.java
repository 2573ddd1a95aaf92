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
            this.address.action = 2;
            this.address.destinyClear.setVisibility(0);
            this.address.setFieldStyle(R.id.lytDestiny, R.id.txtDestiny, R.drawable.mol_bottom_cornes_select, R.color.black);
            ActAddress.toggleMapVisibility(this.address, true);
            return;
        }
        this.address.destinyClear.setVisibility(8);
        this.address.setFieldStyle(R.id.lytDestiny, R.id.txtDestiny, R.drawable.mol_bottom_cornes, R.color.gray_dark);
        if (this.address.origin != null && this.address.destiny != null) {
            this.address.finishWithResult(true, -1);
        }
    }
}
