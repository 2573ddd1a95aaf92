/*
 * Handles the two dialog callbacks of the address screen. A first action recenters the map and
 * reverse-geocodes the point. An updated action finishes the screen, saves a named favorite or
 * deletes one. Both paths dismiss the activity's dialog first, then read and write the activity's
 * public fields directly, so the dialog, map, address base and route API must be set before any
 * callback arrives.
 */
package app.ui.handlers;

import app.address.controller.FavoriteController;
import app.model.ActionCallback;
import app.model.Favorite;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActAddress;
import br.com.telletec.taxion.ui.App;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.libraries.places.api.model.AutocompletePrediction;

public class AddressActionListener implements ActionCallback {

    public final ActAddress activity;

    public AddressActionListener(ActAddress activity) {

        this.activity = activity;
    }

    @Override
    public void onOpened(int action, Object source) {

    }

    @Override
    public void onFirstAction(int action, Object source) {

        activity.dialog.dismiss();
        // Only action 2 moves the map; any other first action just closes the dialog. The camera
        // goes to addressBase.northEast at zoom 19.
        if (action == 2) {
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(activity.addressBase.northEast, 19);
            activity.map.animateCamera(update);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // Puts the locating label in the address field before the geocode request is
                    // issued for the current screen type and point.
                    activity.runOnUiThread(new AddressTextRunnable(activity,
                            activity.addressEdit,
                            activity.getString(R.string.lbl_locating)));
                    activity.routeApi.requestGeocode(activity.typeScreen, activity.addressBase.northEast);
                }
            });
        }
    }

    @Override
    public void onUpdatedAction(int action, Object source) {

        activity.dialog.dismiss();
        switch (action) {
            case 2:
                activity.finishWithResult(true, 1);
                break;
            case 3:
                // The name is compared after toUpperCase, so any casing of a reserved word is
                // rejected: "Home" becomes "HOME" and fails. In case 3, source must be an
                // AutocompletePrediction or the cast throws.
                String editName = activity.dialog.getValue();
                // Reserved favorite names cannot be used
                boolean isAllowed = !editName.toUpperCase().equals("CASA")
                    && !editName.toUpperCase().equals("HOME")
                    && !editName.toUpperCase().equals("INICIO")
                    && !editName.toUpperCase().equals("TRABALHO")
                    && !editName.toUpperCase().equals("WORK")
                    && !editName.toUpperCase().equals("TRABAJO");
                if (isAllowed) {
                    ActAddress.fetchPlaceDetails(activity, (AutocompletePrediction) source, editName);
                } else {
                    activity.showMessageDialog(-1, "Desculpe, esse nome não é permitido!", null, activity.getString(R.string.lbl_ok));
                }
                break;
            case 4:
                // In case 4, source must be a Favorite. The favorite is removed by id, then the
                // list is reloaded so it no longer shows the deleted entry.
                Favorite favorite = (Favorite) source;
                FavoriteController controller = new FavoriteController(App.instance);
                controller.removeFavorite(favorite.id);
                activity.loadFavorites();
                break;
        }
    }

    @Override
    public void onDetailsAction(Object o, Object o1, Object o2, String s) {

    }

    @Override
    public void onRemovedAction(int action, Object source) {

    }

    @Override
    public void onClosed(int action) {

    }
}
