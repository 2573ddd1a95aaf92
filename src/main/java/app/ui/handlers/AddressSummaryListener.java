package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

import common.text.StringUtils;

public class AddressSummaryListener implements View.OnClickListener {

    private final ActMain activity;

    public AddressSummaryListener(ActMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.setAddressEditMode(true);
        // Builds "street, number, complement - city", e.g. "Main St, 10, Apt 2 - Springfield".
        // In the autocomplete mode its field (addressHereEdit) holds the street. A blank number or
        // complement is dropped together with its comma.
        String summaryTxt = App.session.settings.useAutocompleteField ? this.activity.addressHereEdit.getText().toString() + (StringUtils.textEquals(this.activity.numberEdit, "") ? "" : StringUtils.newBuilder(", ").append(this.activity.numberEdit.getText().toString()).toString()) + (StringUtils.textEquals(this.activity.complementEdit, "") ? "" : ", " + this.activity.complementEdit.getText().toString()) + " - " + this.activity.cityEdit.getText().toString() : this.activity.addressEdit.getText().toString() + (StringUtils.textEquals(this.activity.numberEdit, "") ? "" : StringUtils.newBuilder(", ").append(this.activity.numberEdit.getText().toString()).toString()) + (StringUtils.textEquals(this.activity.complementEdit, "") ? "" : ", " + this.activity.complementEdit.getText().toString()) + " - " + this.activity.cityEdit.getText().toString();
        this.activity.geocodeAddress(summaryTxt);
    }

}
