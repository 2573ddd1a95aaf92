/*
 * Answers the dispatch screen's dialog buttons by option code. First actions call a phone, start a
 * ride selection, open the rating or only dismiss. Updated actions select a ride, close the
 * screen, open a map or run a DispatchRunnable. Removed actions close the screen, and onOpened
 * starts the chat for option 7. Unhandled options return untouched in onFirstAction and
 * onRemovedAction, while onUpdatedAction dismisses the dialog for any option.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;

import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.ActMain;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

import app.model.ActionCallback;
import app.model.DispatchOrder;

public class DialogButtonListener implements ActionCallback {
    public final ActDispatch dispatch;

    public DialogButtonListener(ActDispatch dispatch) {
        this.dispatch = dispatch;
    }

    @Override
    public void onFirstAction(int option, Object result) {
        // Cases that break reach the dismiss after the switch, so options 9 and 10 do nothing but
        // dismiss. Cases that return dismiss first, so the dialog is closed before work is handed
        // to a Runnable.
        switch(option) {
            case 2: {
                dispatch.callPhone(dispatch.txtCoopPhone.getText().toString());
                break;
            }
            case 3: {
                dispatch.infoDialog.dismiss();
                // Option 3 needs a loaded ride and an Integer result, the assign id; otherwise the
                // dereference or the cast throws.
                String rideId = dispatch.ride.id;
                int assignId = (Integer)result;
                dispatch.runOnUiThread(new DispatchSelectRunnable(dispatch, rideId, assignId));
                return;
            }
            case 4: {
                dispatch.infoDialog.dismiss();
                // The result is text split on "|", and only the first part is used here, so
                // "123|4" gives "123".
                String[] sets = ((String) result).split("\\|");
                dispatch.runOnUiThread(new DispatchTextRunnable(dispatch, sets[0]));
                return;
            }
            case 5: {
                dispatch.callPhone(dispatch.txtCooperadoPhone.getText().toString());
                break;
            }
            case 8: {
                dispatch.infoDialog.dismiss();
                DispatchOrder order = dispatch.findRideById(dispatch.rideId);
                ActDispatch.openRating(dispatch, order, 1);
                return;
            }
            case 9:
            case 10: {
                break;
            }
            default:
                return;
        }
        dispatch.infoDialog.dismiss();
    }

    @Override
    public void onOpened(int option, Object result) {
        // The chat opens only when a ride id exists. With no ride loaded, the driver name falls
        // back to "" and the photo to null.
        if(option == 7 && dispatch.rideId != null) {
            dispatch.infoDialog.dismiss();
            ActDispatch.startChat(dispatch, dispatch.rideId, dispatch.ride != null ? dispatch.ride.getDriverName() : "", dispatch.ride != null ?
                    dispatch.ride.photo : null);
        }
    }

    @Override
    public void onUpdatedAction(int option, Object result) {
        switch(option) {
            case 4: {
                dispatch.infoDialog.dismiss();
                String[] sets = ((String) result).split("\\|");
                // The same "|" layout gives the ride id and an int, so "123|4" selects ride "123"
                // with 4, and a missing or non-numeric second part throws.
                dispatch.runOnUiThread(new DispatchSelectRunnable(dispatch, sets[0], Integer.parseInt(sets[1])));
                return;
            }
            case 7: {
                // Option 7 only resets the dialog state's index to -1 before the shared dismiss.
                dispatch.infoDialog.state.index = -1;
                break;
            }
            case 8: {
                dispatch.infoDialog.dismiss();
                dispatch.close(0);
                return;
            }
            case 9: {
                dispatch.infoDialog.dismiss();
                String coopPhone = (String) result;
                dispatch.runOnUiThread(new DispatchRunnable(dispatch, coopPhone));
                return;
            }
            case 10: {
                dispatch.infoDialog.dismiss();
                LatLng latLng = (LatLng) result;
                // Builds "lat,lng@lat,lng" from the point, with any comma in the number text
                // turned into a dot. For -23.5 and -46.6 this gives "-23.5,-46.6@-23.5,-46.6",
                // which is encoded, appended to "geo:0,0?q=" and opened with ACTION_VIEW.
                String encodedUri = Uri.encode(String.format("%s@%s,%s", String.valueOf(latLng.latitude).replace(",", ".") + "," + String.valueOf(latLng.longitude).replace(",", "."), String.valueOf(latLng.latitude).replace(",", "."), String.valueOf(latLng.longitude).replace(",", ".")), "UTF-8");
                Uri geoLocation = Uri.parse(String.format(Locale.ENGLISH, "geo:0,0?q=") + encodedUri);
                Intent mapGoogle = new Intent(Intent.ACTION_VIEW, geoLocation);
                dispatch.startActivity(mapGoogle);
                return;
            }
            default:
                break;
        }
        dispatch.infoDialog.dismiss();
    }

    @Override
    public void onRemovedAction(int option, Object result) {
        switch(option) {
            case 0: {
                dispatch.startActivity(new Intent(dispatch, ActMain.class));
                break;
            }
            case 10: {
                // Option 10 closes the screen only when the result is Boolean true; false returns,
                // and a null result throws when unboxed.
                if(!(Boolean)result) {
                    return;
                }
                break;
            }
            default:
                return;
        }
        // Runs for option 0 after the main screen is started, and for option 10 when its result
        // was true.
        dispatch.close(0);
    }

    @Override
    public void onDetailsAction(Object result, Object result2, Object result3, String reference) {

    }

    @Override
    public void onClosed(int option) {

    }
}
