package app.auth.util;

import e.c.v;
import e.c.z;

import org.json.JSONObject;

public class FacebookGraphCallback implements v.d_2 {
   public final FacebookLoginListener target;

   public FacebookGraphCallback(FacebookLoginListener target) {
      this.target = target;
   }

   @Override
   public void a(JSONObject object, z response) {
      FacebookLoginListener target = this.target;
      target.handler.onLoginResult(target.callback, object, response);
   }
}
