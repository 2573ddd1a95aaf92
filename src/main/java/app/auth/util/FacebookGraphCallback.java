/*
 * Passes a finished Graph request's JSON object and response to the target's handler, together
 * with the callback the target holds, so results reach onLoginResult.
 */
package app.auth.util;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

public class FacebookGraphCallback implements GraphRequest.GraphJSONObjectCallback {
   public final LoginResultCallback target;

   public FacebookGraphCallback(LoginResultCallback target) {
      this.target = target;
   }

   @Override
   public void onCompleted(JSONObject object, GraphResponse response) {
      LoginResultCallback target = this.target;
      target.handler.onLoginResult(target.callback, object, response);
   }
}
