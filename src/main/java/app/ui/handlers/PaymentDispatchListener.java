/*
 * Object used as an ActDispatch.DispatchCallback that carries the payment activity. The class
 * itself declares only that field and its constructor.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.ActPayment;

public class PaymentDispatchListener implements ActDispatch.DispatchCallback {

    public final ActPayment payment;

    public PaymentDispatchListener(final ActPayment payment) {

        this.payment = payment;

    }

}
