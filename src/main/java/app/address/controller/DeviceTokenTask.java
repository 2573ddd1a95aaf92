/*
 * Reads the device's Firebase token on a background thread and then, on the UI thread, posts it to
 * the server's setUpdateDeviceToken call when it differs from the token stored on the session
 * user. The string "-1" passes between the two steps as the "no token" marker, and onPostExecute
 * sends nothing when it sees it.
 */
package app.address.controller;

import android.os.AsyncTask;
import android.util.Log;

import br.com.telletec.taxion.ui.App;

import app.api.ApiClient2;
import app.api.BoolResponseHandler;
import app.model.AccountCallback;

import com.google.firebase.iid.FirebaseInstanceId;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import org.json.JSONException;
import org.json.JSONObject;

	public class DeviceTokenTask extends AsyncTask<Void, Void, String> {

		/**
		 * Supplies the log tag and the ApiClient2 used to post the token.
		 */
		public final LoginController owner;
		
		public DeviceTokenTask(LoginController instance) {
			super();
			owner = instance;
		}
		
		@Override
		protected String doInBackground(Void... params) {

			// Stays "-1" if reading the device's token throws.
			String trident = "-1";
			
			try {
				
				trident = FirebaseInstanceId.a().c(null, "*").getResult().getToken();
				
			} catch (Exception ex) {

			}
	
			return trident;
			
		}
		
		@Override
		protected void onPostExecute(final String gcm) {
			
			String oldToken = App.session.user.sessionToken;
			
			// The request is posted only when a token was read and the stored token is null or differs from gcm.
			if  (!"-1".equals(gcm) && (oldToken == null || !oldToken.equals(gcm))){
				
				AccountCallback.AccountRequest request = AccountCallback.AccountRequest.TOKEN_DEVICE;
				
				try {
					
					Log.i(owner.tag, "setUpdateDeviceToken: 0|" + gcm);
					
					JSONObject params = new JSONObject();
					// The body has three fields: the session key name, the new token, and a
					// constant 0 under sSO.
					params.put("sToken", App.session.keyStore.keyName);
					params.put("sDeviceToken", gcm);
					params.put("sSO", 0);
					
					ApiClient2 client = owner.apiClient;
					ByteArrayEntity entity = null;
					
					try {
						entity = new ByteArrayEntity(params.toString().getBytes("UTF-8"));
					} catch (Exception ex) { }
					
					// The handler receives gcm along with the TOKEN_DEVICE request, so the token
					// in hand travels with the response.
					client.postBytes("setUpdateDeviceToken", entity, new BoolResponseHandler(client, 0, request, gcm));
					
				} catch (JSONException ex) {
					
				}
				
			}
		}
		
	}
