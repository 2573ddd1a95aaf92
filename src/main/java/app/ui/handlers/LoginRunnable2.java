/*
 * Runnable that sends a LOGIN account request with the given credentials through the activity's
 * userController, with the result delivered to the activity's resultHandler.
 */
package app.ui.handlers;

import app.model.AccountCallback;
import app.model.UserProfile;
import br.com.telletec.taxion.ui.ActLoginNew;

public class LoginRunnable2 implements Runnable {

  public final UserProfile credentials;
  public final ActLoginNew activity;

  public LoginRunnable2 (ActLoginNew activity, UserProfile credentials) {
    this.activity = activity;
    this.credentials = credentials;
  }

  @Override
  public void run() {
    activity.userController.requestAccount(0, AccountCallback.AccountRequest.LOGIN, credentials,
            activity.resultHandler, true);
  }

}
