/*
 * Reacts to account request results on the main screen, refreshing dispatch state first on every
 * result. On ordinal 0 it opens the screen for the request if the session is authorized, or calls
 * scheduleDelay if not. It then resumes a ride screen named by typeScreen and rideId and forces
 * card registration once when cards are required. Asynchronous events show the avatar or a version
 * notice.
 */
package app.ui.handlers;

import android.content.Intent;
import android.graphics.Bitmap;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActCards;
import br.com.telletec.taxion.ui.ActFavorite;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.ActPerfil;
import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.App;

import app.model.AccountCallback;
import app.model.Session;
import common.text.StringUtils;

/**
 * Callback de resultados da activity principal.
 */
public class MainCallback implements AccountCallback {

    /**
     * The activity whose dialog, navigation and pending-action fields every callback here drives.
     */
    public final ActMain main;

    public MainCallback(ActMain main) {
        this.main = main;
    }

    @Override
    public void onRequestCompleted(AccountResult result, AccountRequest request, String status, String message) {
		try {
			// Runs before the result is inspected, so dispatch state refreshes even on failed
			// results; any exception is discarded and processing continues.
			ActMain.refreshDispatch(main, -1, true, false);
		} catch (java.lang.Exception ex) {
		}

		// Branches compare ordinals, so reordering AccountResult or AccountRequest constants
		// changes which branch runs.
		int resultCode = result.ordinal();
        if (resultCode == 0) {
            main.configureCallOptions();

			// Each listed request opens its target only with an AUTHORIZED session and otherwise
			// calls scheduleDelay; unlisted ordinals such as 2 do nothing here.
			switch (request.ordinal()) {
				case 0:
					main.refreshUserInfo();
					main.messageDialog.dismiss();
					break;
				case 1:
					if (App.session.loginState == Session.SessionState.AUTHORIZED) {
						// Pending action and timer are reset before navigating; the favorites and
						// cards paths do the same.
						main.pendingAction = ActMain.LocationAction.NONE;
						main.actionTimer = null;
						Intent perfil = new Intent(main, ActPerfil.class);
						perfil.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						main.startActivityForResult(perfil, 410);
					}else {
						ActMain.scheduleDelay(main);
					}
					break;
				case 3:
					if (App.session.loginState == Session.SessionState.AUTHORIZED) {
						main.pendingAction = ActMain.LocationAction.NONE;
						main.actionTimer = null;
						Intent favorites = new Intent(main, ActFavorite.class);
						favorites.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						main.startActivityForResult(favorites, 610);
					}else {
						ActMain.scheduleDelay(main);
					}
					break;
				case 4:
					if (App.session.loginState == Session.SessionState.AUTHORIZED) {
						main.openDispatch(null, null);
					}else {
						ActMain.scheduleDelay(main);
					}
					break;
				case 5:
				case 16:
					if (App.session.loginState == Session.SessionState.AUTHORIZED) {
						// Ordinals 5 and 16 share this path and open the full solicitation screen
						// with the static discount, car type ordinal and call screen type.
						main.openSolicitation(App.settings, ActSolicitation.ScreenType.FULL, ActMain.discount, ActMain.carType.ordinal(), ActMain.callScreenType);
					}else {
						ActMain.scheduleDelay(main);
					}
					break;
				case 11:
					if (App.session.loginState == Session.SessionState.AUTHORIZED) {
						boolean valid = false;
						// An empty favorite name shows a warning hidden after 4000 ms; only a
						// non-empty name reaches the yes/no confirmation, whose two buttons both
						// carry id 5.
						if (StringUtils.textEquals(main.favoriteNameEdit, "")) {
							main.messageDialog.showSimple(2131230903, false, false);
							main.messageDialog.hideAfter(main.getString(R.string.msg_main_5), -1, 4000, null);
						}else {
							valid = true;
						}
						if(valid){
							main.messageDialog.showSimple(2131230992, false, false);
							main.messageDialog.setInfoText(main.getString(R.string.msg_main_4));
							main.messageDialog.setPositiveButton(5, main.getString(R.string.lbl_yes));
							main.messageDialog.setNegativeButton(5, main.getString(R.string.lbl_no));
						}
					}else {
						ActMain.scheduleDelay(main);
					}
					break;
				case 15:
					if (App.session.loginState == Session.SessionState.AUTHORIZED) {
						main.openConfig();
					}else {
						ActMain.scheduleDelay(main);
					}
					break;
				case 17:
					if (App.session.loginState == Session.SessionState.AUTHORIZED) {
						// Without app settings there are no coordinates to pass, so the card
						// register opens instead of the cards list.
						if(App.settings != null){
							main.pendingAction = ActMain.LocationAction.NONE;
							main.actionTimer = null;
							Intent qfleet = new Intent(main, ActCards.class);
							qfleet.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							qfleet.putExtra("lat", App.settings.getLatitude());
							qfleet.putExtra("lng", App.settings.getLongitude());
							main.startActivityForResult(qfleet, 810);
						}else {
							main.openCardRegister();
						}
					}else {
						ActMain.scheduleDelay(main);
					}
					break;
				default:
					break;
			}
			
			
			// For typeScreen "C", rideId is passed when it is present. "A", "P" and "H" pass
			// rideId and typeScreen as they are. With none of these, status "1" on a non-DISPATCH
			// request opens a blank dispatch.
			if(App.session.loginState == Session.SessionState.AUTHORIZED){
				if(main.typeScreen != null && main.typeScreen.equals("C")){
					if(main.rideId == null){
						main.openDispatch(null, null);
					}else {
						main.openDispatch(main.rideId, main.typeScreen);
					}
				}else if(main.typeScreen != null && (main.typeScreen.equals("A") || main.typeScreen.equals("P"))){
					main.openDispatch(main.rideId, main.typeScreen);

				}else if(main.typeScreen != null && main.typeScreen.equals("H")){
					main.openDispatch(main.rideId, main.typeScreen);
				}else if (status != null && request != AccountRequest.DISPATCH && status.equals("1")) {
					main.openDispatch(null, null);
				}
				// Both fields are cleared after each authorized success, so a pending screen is
				// resumed at most once.
				main.typeScreen = null;
				main.rideId = null;
			}


			// Runs only while cardsChecked is false. When cards are required and the list is null
			// or empty, the register opens, and the flag is set either way.
			if (!main.cardsChecked && App.session.loginState == Session.SessionState.AUTHORIZED){
				if(App.session.settings.cardsRequired){
					if(App.session.settings.cards == null || App.session.settings.cards.size() == 0){
						main.openCardRegister();
					}
				}
				main.cardsChecked = true;
			}


        } else if (resultCode == 2) {
            main.messageDialog.showSimple(2131230965, false, false);
            main.messageDialog.hideAfter(main.getString(R.string.lbl_directing_login), 50, 3000, null);
        } else if (resultCode == 4) {
        	// Ordinal 4 wipes local login data, refreshes the user header and schedules a retry.
        	main.loginController.clearLocalData();
        	main.refreshUserInfo();
        	ActMain.scheduleDelay(main);
        }
    }

    /*
     * Retorno de eventos assincronos: exibe a imagem do usuario ou o aviso de nova versao.
     */
    @Override
    public void onError(AccountEvent event, Object data) {

        // Avatar events with null data are ignored; otherwise data must be a Bitmap.
        if (event == AccountEvent.AVATAR) {
            if (data != null) {
            	ActMain.setPhotoBitmap(main, (Bitmap) data);
            }

        } else if (event == AccountEvent.NEW_VERSION_APP) {
            // data is unboxed, so it must be a non-null Integer; codes other than 1 and 2 show
            // nothing.
            int errorCode = (Integer) data;
            // Code 1 offers exit or update with button id 7; code 2 offers later or update with
            // button id 6.
            if (errorCode == 1) {
                main.messageDialog.showSimple(2131230965, false, false);
                main.messageDialog.setInfoText(main.getString(R.string.msg_version_expired));
                main.messageDialog.setPositiveButton(7, main.getString(R.string.lbl_exit));
                main.messageDialog.setNegativeButton(7, main.getString(R.string.lbl_update));
            } else if (errorCode == 2) {
                main.messageDialog.showSimple(2131230965, false, false);
                main.messageDialog.setInfoText(main.getString(R.string.msg_new_app));
                main.messageDialog.setPositiveButton(6, main.getString(R.string.lbl_after));
                main.messageDialog.setNegativeButton(6, main.getString(R.string.lbl_update));
            }
        }
    }

	/**
	 * No-op, like onLogout below.
	 */
	@Override
	public void onValidated(boolean valid) {

	}

	@Override
	public void onLogout(LogoutResult result) {

	}
}
