/*
 * Opens a payment list on click: the passenger payment list when the session setting
 * passengerPayment is on, otherwise the general list. The setting is read at each click, so
 * changes apply immediately.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.App;

public class SolicitationClickListener3 implements View.OnClickListener {
    public final ActSolicitation solicitationActivity;

    public SolicitationClickListener3(ActSolicitation activity){
        solicitationActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if(App.session.settings.passengerPayment){
            (solicitationActivity).showPassengerPaymentList();
        } else {
            (solicitationActivity).showPaymentList();
        }
    }
}
