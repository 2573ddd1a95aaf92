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
        if (this.address.overlayView.getVisibility() != 0 && this.address.focusedField == 2 && this.address.autocompleteEnabled) {
            DestinationAdapter2 destinationAdapter2 = this.address.predictionAdapter;
            new PredictionFilter(destinationAdapter2).filter(this.address.destinationField.getText().toString());
            if (this.address.destinationField.getText().toString().length() > 0) {
                this.address.recentList.setVisibility(8);
                this.address.suggestionList.setVisibility(0);
                return;
            }
            this.address.recentList.setVisibility(0);
            this.address.suggestionList.setVisibility(8);
        }
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
    }
}
