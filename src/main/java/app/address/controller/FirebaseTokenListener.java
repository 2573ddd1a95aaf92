/*
 * Stores a Firebase token delivered by a successful task on the session user and in the local
 * database, skipping both writes when it equals the token already held.
 */
package app.address.controller;

import br.com.telletec.taxion.ui.App;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;

	public class FirebaseTokenListener implements OnSuccessListener {

		public final LoginController owner;
		
		public FirebaseTokenListener(LoginController instance) {
			owner = instance;
		}

		@Override
		public void onSuccess(Object instances) {
			
			// The listener is raw, so a result that is not an InstanceIdResult throws
			// ClassCastException here.
			final String gcm = ((InstanceIdResult) instances).getToken();
			
			String oldToken = App.session.user.sessionToken;

			if  (oldToken == null || !oldToken.equals(gcm)){

				App.session.user.sessionToken = gcm;

				// Save the new device token
				owner.database.updateGcmToken(gcm);

			}
			
		}
		
	}
