/*
 * Routes Facebook login events for a LoginController through its loading dialog or its login flow.
 * Status changes and messages close the dialog with a canceled or logout result. A loaded profile
 * either closes a showing dialog with a login result or, when none is showing, logs in directly. A
 * loaded picture is stored as PNG bytes in the User table and on the session user, and the main
 * screen is then told to refresh the profile photo.
 */
package app.address.controller;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;

import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.App;

import app.database.DatabaseManager;
import app.model.AccountCallback;
import app.model.ImageCallback;
import app.model.UserProfile;
import app.util.AppUtils;

import java.io.ByteArrayOutputStream;

	public class FacebookCallback implements ImageCallback {

		public final LoginController owner;
		
		public FacebookCallback(LoginController instance) {
			owner = instance;
		}

		@Override
		public void onStatusChanged(AccountCallback.AccountRequest status) {
			
			// Nothing happens when the dialog is not showing.
			if (owner.loadingDialog.isShowing())
				owner.loadingDialog.setMessageAndClose("Sem conexão!", 3000, 1, AccountCallback.AccountResult.CANCELED_FACEBOOK, status, null);
		
		}
		
		@Override
		public void onMessageReceived(AccountCallback.AccountRequest status, String content) {

			owner.showLoading(2131230965, false, false);
			
			Dialog dialog = owner.loadingDialog;
			try {
				// Any exception from show is ignored, so the message below is still passed to the
				// dialog.
				dialog.show();
			} catch (Exception e) { }
			
			owner.loadingDialog.setMessageAndClose(content, 3000, 1, AccountCallback.AccountResult.LOGOUT_FACEBOOK, status, null);
			
		}

		@Override
		public void onImageLoaded(Bitmap image) {

			byte[] buffer = null;

			try{
			
			    ByteArrayOutputStream baos = new ByteArrayOutputStream();   
			    // The 100 quality value is ignored by PNG, which is lossless.
			    image.compress(Bitmap.CompressFormat.PNG, 100, baos);
	
			    buffer = baos.toByteArray();
			    
			} catch (Exception e) { }
			
			// Update database
			DatabaseManager database = owner.database;
			
			database.open();
			
			ContentValues newUserDet = new ContentValues();
		    newUserDet.put("photo", buffer);
	
		    // A null where clause updates every row of the User table.
		    DatabaseManager.writableDb.update("User", newUserDet, null, null);
		    
		    database.release();
			
			UserProfile profile = App.session.user;
			
			// The avatar event and the broadcast are sent only when a session user exists, even
			// though the database row was already written.
			if (profile != null){
				
				profile.picture = buffer;
				owner.notifyState(AccountCallback.AccountEvent.AVATAR, AppUtils.decodeBitmap(buffer));
				
				Intent intent = new Intent(ActMainNew.ACTION);
				intent.putExtra("type", ActMain.PushType.PHOTO_PERFIL);
				App.instance.sendBroadcast(intent);
				
			}

		}

		@Override
		public void onProfileLoaded(AccountCallback.AccountRequest status, UserProfile user) {
			
			if (owner.loadingDialog.isShowing()){
				
				Dialog dialog = owner.loadingDialog;
				try {
					dialog.show();
				} catch (Exception e) { }
				
				owner.loadingDialog.setMessageAndClose("", 0, user, AccountCallback.AccountResult.LOGIN_FACEBOOK, status, null);
				
			} else {
				
				// With no dialog on screen, login proceeds straight away; the false argument
				// differs from the true that FacebookLoginTask passes.
				owner.loginIfAuthorized(0, status, user, false, LoginController.LoginType.FACEBOOK);
				
			}
		}
		
	}
