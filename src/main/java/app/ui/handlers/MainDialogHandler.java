/*
 * Callback for the main screen's message dialog, where each action id selects a reaction. Most
 * branches dismiss the shared messageDialog first and then open system settings, the store page,
 * the login screen or the ride request screen. The same id leads to different steps depending on
 * which callback fires: id 4, for example, opens Wi-Fi settings from onFirstAction and wireless
 * settings from onUpdatedAction.
 */
package app.ui.handlers;

import android.content.Intent;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.App;

import app.model.ActionCallback;
import app.model.Favorite;

public class MainDialogHandler implements ActionCallback {
    public final ActMain activity;

    public MainDialogHandler(ActMain main) {
        this.activity = main;
    }

    @Override
    public void onRemovedAction(int actionId, Object data) {
        // Ids 10 and 25 are ignored here; 50 calls ActMain.scheduleDelay, and 110 ends the whole
        // process through System.exit, which skips normal activity shutdown.
        if (actionId != 10 && actionId != 25) {
            if (actionId == 50) {
                ActMain.scheduleDelay(this.activity);
            } else if (actionId == 110) {
                System.exit(0);
            }
        }
    }

    @Override
    public void onOpened(int actionId, Object data) { /* no behavior */ }

    @Override
    public void onClosed(int actionId) {
        // Only id 1 reacts to closing: the dialog is dismissed before the login screen opens.
        if (actionId == 1) {
            this.activity.messageDialog.dismiss();
            ActMain.openLogin(this.activity);
        }
    }

    @Override
    public void onUpdatedAction(int actionId, Object data) {
        ActMain main = this.activity;
        switch (actionId) {
            case 1:
                main.messageDialog.dismiss();
                main.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 0);
                return;
            case 2:
                main.messageDialog.dismiss();
                return;
            case 3:
                // The dialog is dismissed and then refilled with a new icon, message and two
                // buttons that are both tied to id 4, so either button continues through the id 4
                // branches.
                main.messageDialog.dismiss();
                ActMain main2 = this.activity;
                main2.messageDialog.setIcon(2131230992, false, true);
                main2.messageDialog.setMessage(main2.getString(R.string.msg_main_2));
                main2.messageDialog.setFirstButton(4, main2.getString(R.string.lbl_wifi));
                main2.messageDialog.setSecondButton(4, main2.getString(R.string.lbl_movel));
                return;
            case 4:
                main.messageDialog.dismiss();
                main.startActivityForResult(new Intent("android.settings.WIRELESS_SETTINGS"), 0);
                return;
            case 5:
            case 9:
                main.messageDialog.dismiss();
                return;
            case 6:
                main.messageDialog.dismiss();
                ActMain.openPlayStore(this.activity);
                return;
            // Case 7 differs from case 6 only in opening the login screen right after the store
            // page.
            case 7:
                main.messageDialog.dismiss();
                ActMain.openPlayStore(this.activity);
                ActMain.openLogin(this.activity);
                return;
            case 8:
                main.messageDialog.dismiss();
                ActMain main3 = this.activity;
                // Case 8 here opens the FULL solicitation screen, while case 8 in onFirstAction
                // opens BASIC; both reuse the static discount, car type ordinal and call screen
                // type.
                main3.openSolicitation(App.settings, ActSolicitation.ScreenType.FULL,
                        ActMain.discount, ActMain.carType.ordinal(), ActMain.callScreenType);
                return;
            case 10:
                ActMain main4 = this.activity;
                // The input is read before the runnable is posted, so it reflects the text at
                // click time; this branch does not dismiss the dialog.
                String code = main4.messageDialog.getInputText();
                main4.runOnUiThread(new DialogTextRunnable(main4, code));
                return;
            default:
                return;
        }
    }

    @Override
    public void onFirstAction(int actionId, Object data) {
        ActMain main = this.activity;
        switch (actionId) {
            case 1:
            case 3:
            case 6:
                main.messageDialog.dismiss();
                return;
            case 2:
            case 7:
                main.messageDialog.dismiss();
                ActMain.openLogin(this.activity);
                return;
            case 4:
                main.messageDialog.dismiss();
                main.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 0);
                return;
            case 5:
                main.messageDialog.dismiss();
                Favorite fav = new Favorite();
                // Case 5 saves the current address as a favorite. The street text comes from the
                // autocomplete field or the plain field, depending on the setting, while city,
                // state and coordinates come from App.settings.
                fav.name = main.favoriteNameEdit.getText().toString();
                fav.address = App.session.settings.useAutocompleteField
                        ? main.addressHereEdit.getText().toString()
                        : main.addressEdit.getText().toString();
                fav.addressNumber = main.numberEdit.getText().toString();
                fav.complement = main.complementEdit.getText().toString();
                fav.reference = main.neighborhoodEdit.getText().toString();
                fav.city = App.settings.getCity();
                fav.state = App.settings.getState();
                fav.lat = String.valueOf(App.settings.getLatitude());
                fav.lng = String.valueOf(App.settings.getLongitude());
                fav.type = 1;
                // The icon, edit mode and synchronizer refresh change only when saveFavorite
                // returns true; on false the dialog is already gone and nothing else happens.
                if (main.locationHelper.saveFavorite(fav)) {
                    main.favoriteImage.setImageResource(2131230954);
                    main.setAddressEditMode(true);
                    main.Synchronizer.refresh();
                }
                return;
            case 8:
                main.messageDialog.dismiss();
                ActMain main2 = this.activity;
                main2.openSolicitation(App.settings, ActSolicitation.ScreenType.BASIC,
                        ActMain.discount, ActMain.carType.ordinal(), ActMain.callScreenType);
                return;
            case 10:
                main.messageDialog.dismiss();
                return;
            default:
                return;
        }
    }

    @Override
    public void onDetailsAction(Object data1, Object data2, Object data3, String extra) {
        // no behavior
    }
}
