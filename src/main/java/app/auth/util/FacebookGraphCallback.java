package app.auth.util;

import e.c.v;
import e.c.z;

import org.json.JSONObject;

public class FacebookGraphCallback implements v.d_2 {
   public final LoginResultCallback target;

   public FacebookGraphCallback(LoginResultCallback target) {
      this.target = target;
   }

   @Override
   public void a(JSONObject object, z response) {
      LoginResultCallback target = this.target;
      target.handler.onLoginResult(target.callback, object, response);
   }
}
