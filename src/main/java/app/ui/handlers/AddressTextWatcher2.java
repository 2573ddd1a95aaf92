package app.ui.handlers;

import app.adapters.PredictionFilter;
import android.text.Editable;
import android.text.TextWatcher;

import app.adapters.DestinationAdapter2;
import br.com.telletec.taxion.ui.ActAddress;

public class AddressTextWatcher2 implements TextWatcher {
    public final ActAddress address;

    public AddressTextWatcher2(ActAddress address) {
        this.address = address;
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.address.mapLayout.getVisibility() != 0 && this.address.action == 2 && this.address.autoSearch) {
            DestinationAdapter2 destinationAdapter2 = this.address.predictionAdapter;
            new PredictionFilter(destinationAdapter2).filter(this.address.destinyEdit.getText().toString());
            if (this.address.destinyEdit.getText().toString().length() > 0) {
                this.address.favoriteLayout.setVisibility(8);
                this.address.placeLayout.setVisibility(0);
                return;
            }
            this.address.favoriteLayout.setVisibility(0);
            this.address.placeLayout.setVisibility(8);
        }
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
    }
}
