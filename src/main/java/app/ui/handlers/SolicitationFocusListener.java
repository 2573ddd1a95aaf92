/*
 * Reacts to focus changes on the destination field of ActSolicitation. On gaining focus it records
 * the current text, highlights the field and, when estimates are shown, resets the distance,
 * duration, price and destination. On losing focus it restores the normal style and, if text is
 * present, chooses the next step through a chain of checks. The text saved in lastDestination on
 * focus is what the later check compares against.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.TextView;

import app.model.Destination;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.App;
import common.text.StringUtils;

public class SolicitationFocusListener implements View.OnFocusChangeListener {
    private final ActSolicitation solicitation;

    public SolicitationFocusListener(ActSolicitation solicitation) {
        this.solicitation = solicitation;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The text is saved before any reset, so a later loss of focus can tell whether the
            // user changed it.
            solicitation.lastDestination = solicitation.destinationAutoComplete.getText().toString();
            // Both screen types show the clear icon; they differ only in the drawable used for the
            // highlighted layout.
            if (solicitation.screenType == ActSolicitation.ScreenType.BASIC) {
                solicitation.clearDestinationImage.setVisibility(View.VISIBLE);
                solicitation.setLayoutBackground(R.id.lytDestination, R.id.txtDestinationHere, R.drawable.mol_middle_cornes_select, R.color.black);
            } else {
                solicitation.clearDestinationImage.setVisibility(View.VISIBLE);
                solicitation.setLayoutBackground(R.id.lytDestination, R.id.txtDestinationHere, R.drawable.mol_login_select, R.color.black);
            }
            // Changing the destination makes the old estimate invalid, so the shown values are
            // blanked, a fresh Destination is set, the tag becomes 0 and the close-price box is
            // unchecked.
            if (App.session.settings.showEstimate) {
                ((TextView) solicitation.findViewById(R.id.txtDistance)).setText(solicitation.getString(R.string.lbl_null));
                ((TextView) solicitation.findViewById(R.id.txtDuration)).setText(solicitation.getString(R.string.lbl_null));
                solicitation.valueEstimatedView.setText("R$ " + solicitation.getString(R.string.lbl_null));
                solicitation.address.destination = new Destination();
                solicitation.destinationField.setTag(Integer.valueOf(0));
                solicitation.closePriceCheck.setChecked(false);
                solicitation.setDistanceVisibility(false, false);
            }
        } else {
            if (solicitation.screenType == ActSolicitation.ScreenType.BASIC) {
                solicitation.clearDestinationImage.setVisibility(View.GONE);
                solicitation.setLayoutBackground(R.id.lytDestination, R.id.txtDestinationHere, R.drawable.mol_middle_cornes, R.color.gray_dark);
            } else {
                solicitation.clearDestinationImage.setVisibility(View.GONE);
                solicitation.setLayoutBackground(R.id.lytDestination, R.id.txtDestinationHere, R.drawable.mol_login, R.color.gray_dark);
            }
            // An empty destination skips the whole payment chain, leaving only the restored style.
            if (!solicitation.destinationAutoComplete.getText().toString().equals("")) {
                // The checks run in order and the first match wins: with no session or with
                // skipPaymentCheck set, the promotional code is shown at once.
                if (App.session == null || App.session.config.skipPaymentCheck) {
                    solicitation.setDistanceVisibilityFor(R.id.txtPromotionalCode, true);
                } else if (solicitation.lastDestination.equals(solicitation.destinationAutoComplete.getText().toString())) {
                    solicitation.setDistanceVisibilityFor(R.id.txtPromotionalCode, false);
                } else if (!App.session.settings.passengerPayment) {
                    solicitation.showPaymentList();
                } else if (StringUtils.textEquals(solicitation.paymentField, "")) {
                    solicitation.showPassengerPaymentList();
                } else {
                    solicitation.setDistanceVisibilityFor(R.id.txtPromotionalCode, true);
                }
            }
        }
    }
}
