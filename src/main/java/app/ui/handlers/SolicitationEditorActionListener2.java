package app.ui.handlers;

import android.view.KeyEvent;
import android.widget.TextView;

import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.App;

public class SolicitationEditorActionListener2 implements TextView.OnEditorActionListener {

    private final ActSolicitation solicitation;

    public SolicitationEditorActionListener2(ActSolicitation solicitation) {
        this.solicitation = solicitation;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only react to the "done" (6) and "next" (5) IME actions
        if (actionId != 6 && actionId != 5) {
            // Returning false leaves every other IME action to default handling
            return false;
        }
        // The passenger-payment setting picks the list, as the click and focus handlers do; either
        // way the action is consumed by returning true
        if (App.session.settings.passengerPayment) {
            this.solicitation.showPassengerPaymentList();
            return true;
        }
        this.solicitation.showPaymentList();
        return true;
    }
}
