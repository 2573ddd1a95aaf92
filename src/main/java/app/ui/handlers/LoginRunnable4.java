/*
 * Starts a login account request for the stored profile through the login activity's
 * userController, with the activity's resultHandler receiving the response, whenever this Runnable
 * is run.
 */
package app.ui.handlers;

import app.model.AccountCallback;
import app.model.UserProfile;
import br.com.telletec.taxion.ui.ActLogin;

public class LoginRunnable4 implements Runnable {

	public final ActLogin login;
	public final UserProfile data;

	public LoginRunnable4(final ActLogin login, final UserProfile profile) {
		this.login = login;
		this.data = profile;
	}

	@Override public void run() {
		this.login.userController.requestAccount(0, AccountCallback.AccountRequest.LOGIN, this.data, this.login.resultHandler, true);
	}

}
