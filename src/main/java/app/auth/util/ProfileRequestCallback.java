package app.auth.util;

import app.model.AccountCallback;

import e.c.v;
import e.c.z;

import org.json.JSONObject;

public class ProfileRequestCallback implements v.d_2 {
   public final FacebookLoginHelper handler;
   public final AccountCallback.AccountRequest callback;

   @Override
   public void a(JSONObject object, z response) {
      if (response.e_4 != null) {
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
