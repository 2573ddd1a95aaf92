/*
 * Opens a card picker on the payment screen: a dialog lists the session's cards through a
 * CardListAdapter built with false and null, and a pick goes to PaymentMethodDialogListener. Each
 * click builds a new dialog and replaces the screen's dialog field before showing it.
 */
package app.ui.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.adapters.CardListAdapter;
import br.com.telletec.taxion.ui.ActPayment;
import br.com.telletec.taxion.ui.App;

public class ChangeCardClickListener implements View.OnClickListener {

    private final ActPayment payment;

    public ChangeCardClickListener(ActPayment payment) {
        this.payment = payment;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(payment);
        CardListAdapter ca = new CardListAdapter(payment, App.session.settings.cards, false, null);

        dialogBuilder.setAdapter(ca, new PaymentMethodDialogListener(payment));
        payment.dialog = dialogBuilder.create();
        payment.dialog.show();
    }

}
