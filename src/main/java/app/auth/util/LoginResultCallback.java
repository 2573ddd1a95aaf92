package app.auth.util;

import app.model.AccountCallback;

import com.facebook.FacebookCallback;

import e.c.n0.a0;

public class LoginResultCallback implements FacebookCallback<a0> {
   public final FacebookLoginHelper handler;
   public final AccountCallback.AccountRequest callback;

   public LoginResultCallback(FacebookLoginHelper handler, AccountCallback.AccountRequest callback) {
      this.handler = handler;
      this.callback = callback;
   }
}
