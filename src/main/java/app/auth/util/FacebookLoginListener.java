package app.auth.util;

import app.model.AccountCallback;

import e.c.l;
import e.c.n0.a0;

public class FacebookLoginListener implements l<a0> {
   public final FacebookLoginHelper handler;
   public final AccountCallback.AccountRequest callback;

   public FacebookLoginListener(FacebookLoginHelper handler, AccountCallback.AccountRequest callback) {
      this.handler = handler;
      this.callback = callback;
   }
}
