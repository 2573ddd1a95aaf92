package app.auth.util;

import app.model.AccountCallback;

import e.c.l;
import e.c.n0.a0;

public class LoginResultCallback implements l<a0> {
   public final FacebookLoginHelper handler;
   public final AccountCallback.AccountRequest callback;

   public LoginResultCallback(FacebookLoginHelper handler, AccountCallback.AccountRequest callback) {
      this.handler = handler;
      this.callback = callback;
   }
}
