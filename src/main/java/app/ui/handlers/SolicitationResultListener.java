package app.ui.handlers;

import android.content.Intent;

import app.model.CardOption;
import app.model.Place3;
import app.model.ServiceListener;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.App;
import common.text.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SolicitationResultListener implements ServiceListener {
    public final ActSolicitation solicitation;

    public SolicitationResultListener(ActSolicitation solicitation) {
        this.solicitation = solicitation;
    }

    @Override // app.model.ServiceListener
    public void onDataReceived(ServiceListener.ServiceResult result, String benefitId, String code) {
        if (result == ServiceListener.ServiceResult.SUCCESS) {
            this.solicitation.codeNameView.setVisibility(0);
            this.solicitation.findViewById(R.id.pbProgress).setVisibility(8);
            this.solicitation.codeNameView.setText(benefitId);
            if (App.session.settings.useRequiredFields && code != null && code.equals("1")) {
                this.solicitation.requiredFieldButton.setVisibility(0);
            }
            if (this.solicitation.paymentField.getText().toString().toUpperCase(Locale.getDefault()).equals("E-VOUCHER")) {
                this.solicitation.scheduleFocus(R.id.txtEVoucher, 1000L);
            } else {
                this.solicitation.scheduleFocus(R.id.txtFocus, 1000L);
            }
        } else if (result == ServiceListener.ServiceResult.CONTACT_PLAYTAXI) {
            this.solicitation.codeNameView.setText(benefitId);
            this.solicitation.codeNameView.setVisibility(0);
            this.solicitation.findViewById(R.id.pbProgress).setVisibility(8);
            this.solicitation.messageDialog.showSimple(R.drawable.alt_hand_icon, false, false);
            this.solicitation.messageDialog.setInfoText(this.solicitation.getString(R.string.msg_solicitation_16));
            this.solicitation.messageDialog.setButtonAction(this.solicitation.getString(R.string.lbl_yes), 5, 1, code);
            this.solicitation.messageDialog.setNegativeButton(5, this.solicitation.getString(R.string.lbl_no));
        } else {
            this.solicitation.codeNameView.setVisibility(8);
            this.solicitation.codeNameLayout.setVisibility(8);
            this.solicitation.findViewById(R.id.pbProgress).setVisibility(8);
            this.solicitation.codeField.requestFocus();
        }
    }

    @Override // app.model.ServiceListener
    public void onMessage(String message) {
        if (message != null && !message.equals("LIMIT_EXCEEDED")) {
            if (StringUtils.textEquals(this.solicitation.scheduledField, "IMEDIATO") || StringUtils.textEquals(this.solicitation.scheduledField, "IMMEDIATE") || StringUtils.textEquals(this.solicitation.scheduledField, "INMEDIATO")) {
                // Immediate ride: follow it on the dispatch screen
                Intent intent = new Intent(this.solicitation, ActDispatch.class);
                intent.putExtra("corridaId", message);
                intent.putExtra("latitude", 0);
                intent.putExtra("longitude", 0);
                this.solicitation.startActivityForResult(intent, 310);
                this.solicitation.closeScreen(0);
                return;
            }
            this.solicitation.messageDialog.showSimple(R.drawable.info_icon, false, false);
            this.solicitation.messageDialog.setInfoText(this.solicitation.getString(R.string.msg_solicitation_5));
            this.solicitation.messageDialog.setNegativeButton(2, this.solicitation.getString(R.string.lbl_ok));
        }
    }

    @Override // app.model.ServiceListener
    public void onChanged(ServiceListener.ServiceResult guideLimitStatus, Object o) {
    }

    @Override // app.model.ServiceListener
    public void onCountReceived(ServiceListener.ServiceResult productNameResponse, int login) {
    }

    @Override // app.model.ServiceListener
    public void onListLoaded(ServiceListener.ServiceResult result, ArrayList<CardOption> value) {
    }

    @Override // app.model.ServiceListener
    public void onToggled(ServiceListener.ServiceResult myTaxiStatus, boolean isVisible) {
    }

    @Override // app.model.ServiceListener
    public void onTextReceived(ServiceListener.ServiceResult result, String text) {
    }

    @Override // app.model.ServiceListener
    public void onSaved(ServiceListener.ServiceResult result, Object value) {
    }

    @Override // app.model.ServiceListener
    public void onFound(ServiceListener.ServiceResult result, Object value) {
    }

    @Override // app.model.ServiceListener
    public void onLoaded(ServiceListener.ServiceResult result, Object value) {
    }

    @Override // app.model.ServiceListener
    public void onFinished(ServiceListener.ServiceResult deviceResult) {
    }

    @Override // app.model.ServiceListener
    public void onPlacesLoaded(ServiceListener.ServiceResult result, List<Place3> addresses) {
    }

    @Override // app.model.ServiceListener
    public void onFailed(ServiceListener.ServiceResult result, String value) {
    }

    @Override // app.model.ServiceListener
    public void onTimeout(ServiceListener.ServiceResult convertResult) {
    }

    @Override // app.model.ServiceListener
    public void onAppended(ServiceListener.ServiceResult result, Object value) {
    }

    @Override // app.model.ServiceListener
    public void onStarted(ServiceListener.ServiceResult guideLimitStatus) {
    }

    @Override // app.model.ServiceListener
    public void onItemAdded(ServiceListener.ServiceResult result, Object item) {
    }

    @Override // app.model.ServiceListener
    public void onRemoved(ServiceListener.ServiceResult result, Object data) {
    }

    @Override // app.model.ServiceListener
    public void onReset(ServiceListener.ServiceResult myTaxiStatus) {
    }

    @Override // app.model.ServiceListener
    public void onExpired(ServiceListener.ServiceResult convertResult) {
    }

    @Override // app.model.ServiceListener
    public void onUpdated(ServiceListener.ServiceResult noteStatus, Object data) {
    }

    @Override // app.model.ServiceListener
    public void onDetailLoaded(ServiceListener.ServiceResult guideLimitStatus, Object data) {
    }

    @Override // app.model.ServiceListener
    public void onCleared(ServiceListener.ServiceResult myTaxiStatus) {
    }

    @Override // app.model.ServiceListener
    public void onCanceled(ServiceListener.ServiceResult noteStatus) {
    }

    @Override // app.model.ServiceListener
    public void onSucceeded(ServiceListener.ServiceResult inputStatus, Object value) {
    }

    @Override // app.model.ServiceListener
    public void onPairReceived(ServiceListener.ServiceResult result, String first, String second) {
    }
}
