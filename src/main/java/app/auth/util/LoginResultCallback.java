/*
 * Carries a FacebookLoginHelper and the account request it works for, as the object handed to the
 * Facebook SDK to receive a LoginResult.
 */
package app.auth.util;

import app.model.AccountCallback;

import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

public class LoginResultCallback implements FacebookCallback<LoginResult> {
   public final FacebookLoginHelper handler;
   public final AccountCallback.AccountRequest callback;

   public LoginResultCallback(FacebookLoginHelper handler, AccountCallback.AccountRequest callback) {
      this.handler = handler;
      this.callback = callback;
   }
}
