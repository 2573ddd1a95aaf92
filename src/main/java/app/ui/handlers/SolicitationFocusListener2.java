package app.ui.handlers;

import android.view.View;
import android.widget.TextView;

import app.model.Destination;
import app.util.AppUtils;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.App;
import common.text.StringUtils;

public class SolicitationFocusListener2 implements View.OnFocusChangeListener {
    public final ActSolicitation solicitation;

    public SolicitationFocusListener2(ActSolicitation solicitation) {
        this.solicitation = solicitation;
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View v, boolean hasFocus) {
        ActSolicitation.ScreenType screenType = ActSolicitation.ScreenType.BASIC;
        if (hasFocus) {
            this.solicitation.lastDestination = this.solicitation.destinationField.getText().toString();
            if (this.solicitation.screenType != screenType) {
                this.solicitation.clearDestinationImage.setVisibility(0);
                this.solicitation.setLayoutBackground(R.id.lytDestination, R.id.txtDestination, R.drawable.mol_login_select, R.color.black);
            } else {
                this.solicitation.clearDestinationImage.setVisibility(0);
                this.solicitation.setLayoutBackground(R.id.lytDestination, R.id.txtDestination, R.drawable.mol_middle_cornes_select, R.color.black);
            }
            if (App.session.config.clearEstimateOnEdit) {
                ((TextView) this.solicitation.findViewById(R.id.txtDistance)).setText(this.solicitation.getString(R.string.lbl_null));
                ((TextView) this.solicitation.findViewById(R.id.txtDuration)).setText(this.solicitation.getString(R.string.lbl_null));
                this.solicitation.valueEstimatedView.setText("R$ " + this.solicitation.getString(R.string.lbl_null));
                this.solicitation.address.destination = new Destination();
                this.solicitation.destinationField.setTag(0);
                this.solicitation.closePriceCheck.setChecked(false);
                this.solicitation.setDistanceVisibility(false, false);
                return;
            }
            return;
        }
        if (this.solicitation.screenType != screenType) {
            this.solicitation.clearDestinationImage.setVisibility(8);
            this.solicitation.setLayoutBackground(R.id.lytDestination, R.id.txtDestination, R.drawable.mol_login, R.color.gray_dark);
        } else {
            this.solicitation.clearDestinationImage.setVisibility(8);
            this.solicitation.setLayoutBackground(R.id.lytDestination, R.id.txtDestination, R.drawable.mol_middle_cornes, R.color.gray_dark);
        }
        if (!StringUtils.textEquals(this.solicitation.destinationField, "")) {
            if (App.session == null || App.session.config.skipPaymentCheck) {
                this.solicitation.setDistanceVisibilityFor(R.id.txtPromotionalCode, true);
            } else if (this.solicitation.lastDestination.equals(this.solicitation.destinationField.getText().toString())) {
                this.solicitation.setDistanceVisibilityFor(R.id.txtPromotionalCode, false);
            } else if (!App.session.settings.passengerPayment) {
                this.solicitation.showPaymentList();
                return;
            } else if (StringUtils.textEquals(this.solicitation.paymentField, "")) {
                this.solicitation.showPassengerPaymentList();
                return;
            } else {
                this.solicitation.setDistanceVisibilityFor(R.id.txtPromotionalCode, true);
            }
            AppUtils.hideKeyboard(App.instance, this.solicitation.destinationField);
        }
    }
}
