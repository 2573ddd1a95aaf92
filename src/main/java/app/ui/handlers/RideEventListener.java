/*
 * Receives service events for the new main screen and acts on a few of them, using fields of
 * ActMainNew. Removal dismisses mainDialog. A load whose result ordinal is 1 opens payment. A
 * successful pair appends text to txtCode. Place lists replace the marker lists. A found result
 * sets ride.payment.verified and either opens the address screen or shows a message. A non-null
 * ride id resets the screen and opens ActDispatch. The other callbacks take no action.
 */
package app.ui.handlers;

import android.content.Intent;
import android.widget.TextView;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.ActMainNew;

import app.model.CardOption;
import app.model.Place3;
import app.model.ServiceListener;

import java.util.ArrayList;
import java.util.List;

public class RideEventListener implements ServiceListener {

    public final ActMainNew mainActivity;

    public RideEventListener(ActMainNew mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onStarted(ServiceResult result) {

    }

    @Override
    public void onSucceeded(ServiceResult result, Object value) {
    }

    @Override
    public void onFailed(ServiceResult result, String error) {
    }

    @Override
    public void onUpdated(ServiceResult result, Object value) {
    }

    @Override
    public void onCanceled(ServiceResult result) {
    }

    @Override
    public void onRemoved(ServiceResult result, Object value) {
        // Dismisses the dialog whatever the result and value.
        mainActivity.mainDialog.dismiss();
    }

    @Override
    public void onCleared(ServiceResult result) {

    }

    @Override
    public void onChanged(ServiceResult result, Object value) {

    }

    @Override
    public void onFinished(ServiceResult result) {

    }

    @Override
    public void onToggled(ServiceResult result, boolean value) {

    }

    @Override
    public void onListLoaded(ServiceResult result, ArrayList<CardOption> value) {

    }

    @Override
    public void onDetailLoaded(ServiceResult result, Object value) {

    }

    @Override
    public void onLoaded(ServiceResult result, Object value) {
        // value must be an Integer here. The cast unboxes it, and a null value throws
        // NullPointerException.
        if(result.ordinal() == 1) {
            mainActivity.openPayment((int)value);
        }
    }

    @Override
    public void onTextReceived(ServiceResult result, String text) {

    }

    @Override
    public void onPairReceived(ServiceResult result, final String first, final String second) {
        // Only SUCCESS changes the view. The second value is not used.
        if(result == ServiceResult.SUCCESS) {
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TextView code = mainActivity.findViewById(R.id.txtCode);
                    // Appends " - " and first to the current text. For example, "ABC" with first
                    // "12" becomes "ABC - 12". Each successful call appends again.
                    String newText = code.getText().toString().concat(" - ").concat(first);
                    TextView code2 = mainActivity.findViewById(R.id.txtCode);
                    code2.setText(newText);
                }
            });
        }
    }

    @Override
    public void onCountReceived(ServiceResult result, int value) {

    }

    @Override
    public void onItemAdded(ServiceResult result, Object object) {

    }

    @Override
    public void onDataReceived(ServiceResult result, String index, String value) {

    }

    @Override
    public void onTimeout(ServiceResult result) {

    }

    @Override
    public void onExpired(ServiceResult result) {

    }

    @Override
    public void onAppended(ServiceResult result, Object value) {

    }

    @Override
    public void onReset(ServiceResult result) {

    }

    @Override
    public void onPlacesLoaded(ServiceResult result, List<Place3> value) {
        // The previous list is kept in makersOld before it is replaced, so makersOld always holds
        // the list from the call before.
        mainActivity.makersOld = mainActivity.makers;
        mainActivity.makers = value;
        // On the ROUTE screen the new list is stored but the markers are not redrawn.
        if(mainActivity.actionScreen != ActMainNew.ActionScreen.ROUTE) {
            ActMainNew.updateMakers(mainActivity, value);
        }
    }

    @Override
    public void onFound(ServiceResult result, Object value) {
        if(result == ServiceResult.SUCCESS) {
            // Only an Integer equal to 1 marks the payment as verified. Any other number leaves it
            // unverified.
            mainActivity.ride.payment.verified = ((Integer)value) == 1;
            if(mainActivity.ride.payment.verified) {
                mainActivity.openAddressScreen(2003, 3, 1, mainActivity.ride.origin);
            } else {
                mainActivity.showMessage(20, "Essa região solicitada não permite desconto!", null, "OK");
            }
        } else {
            // Any result other than SUCCESS leaves the verified flag unchanged and shows a "try
            // later" message.
            mainActivity.showMessage(-1, "Não foi possível validar a forma de pagamento, tente mais tarde!", null, "OK");
        }
    }

    @Override
    public void onMessage(String rideId) {
        // A null ride id is ignored.
        if (rideId != null) {
            // The main screen is reset before ActDispatch opens for this ride id.
            mainActivity.resetScreen(true);
            Intent intent = new Intent(mainActivity, ActDispatch.class);
            intent.putExtra("corridaId", rideId);
            // The coordinates are sent as int zeros.
            intent.putExtra("latitude", 0);
            intent.putExtra("longitude", 0);
            mainActivity.startActivity(intent);
        }
    }

    @Override
    public void onSaved(ServiceResult result, Object value) {

    }
}
