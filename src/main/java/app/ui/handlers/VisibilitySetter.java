/*
 * Runnable that sets the login screen's top bar to a stored visibility value when run.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActLogin;

public class VisibilitySetter implements Runnable {

	public final ActLogin login;
	public final int visibility;
	
	public VisibilitySetter(ActLogin login, int visibility) {
		this.login = login;
		this.visibility = visibility;
	}

	@Override
	public void run() {
		login.topBar.setVisibility(visibility);
	}
	
}
