/*
 * Receives the Facebook Graph profile reply for one account request and hands it to
 * FacebookLoginHelper. Any response error is reported as a cancelled Facebook login. Otherwise the
 * profile JSON and the response go to onLoginResult.
 */
package app.auth.util;

import app.model.AccountCallback;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

public class ProfileRequestCallback implements GraphRequest.GraphJSONObjectCallback {
   public final FacebookLoginHelper handler;
   public final AccountCallback.AccountRequest callback;

   @Override
   public void onCompleted(JSONObject object, GraphResponse response) {
      if (response.error != null) {
         this.handler.notifyError(this.callback, "Login com Facebook cancelado!");
      } else {
         this.handler.onLoginResult(this.callback, object, response);
      }

   }

   public ProfileRequestCallback(FacebookLoginHelper handler, AccountCallback.AccountRequest callback) {
      this.handler = handler;
      this.callback = callback;
   }
}
