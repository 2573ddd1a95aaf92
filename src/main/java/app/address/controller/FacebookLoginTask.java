/*
 * Starts a Facebook login 500 ms after it runs: it gives the owner a fresh InfoDialog, registers
 * the login listener and calls loginIfAuthorized with the stored request and user.
 */
package app.address.controller;

import android.os.Handler;

import app.model.AccountCallback;
import app.model.UserProfile;
import app.ui.handlers.InfoDialog;

	public class FacebookLoginTask implements Runnable {

		public final LoginController owner;
		public final AccountCallback.AccountRequest loginType;
		public final UserProfile user;
		
		public FacebookLoginTask(LoginController instance, AccountCallback.AccountRequest loginType, UserProfile user) {
			owner		= instance;
			this.loginType	= loginType;
			this.user	= user;
		}
		
		@Override
		public void run() {

			// A Handler built with no arguments needs a Looper on the calling thread, so run must
			// be called from such a thread or construction throws.
			final Handler handler = new Handler();
			
			// Log in after a 500 ms delay on the current looper
			handler.postDelayed(new Runnable() {
						
				@Override
				public void run() {

					owner.loadingDialog = new InfoDialog(owner.activity, owner.activity);
					owner.registerLoginListener();
					owner.loginIfAuthorized(0, loginType, user, true, LoginController.LoginType.FACEBOOK);
					
				}
			}, 500);
			
		}
	}
