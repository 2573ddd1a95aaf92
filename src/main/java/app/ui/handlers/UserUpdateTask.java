package app.ui.handlers;

import br.com.telletec.taxion.ui.ActPerfil;

import app.model.AccountCallback;
import app.model.UserProfile;

/**
 * Background task that sends updated user profile data to the server.
 *
 * @see ActPerfil
 */
public class UserUpdateTask implements Runnable {
    public final ActPerfil activity;
    public final UserProfile user;

    public UserUpdateTask(ActPerfil activity, UserProfile user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void run() {
        // Sends UPDATE_USER carrying the given profile. The profile is captured at construction,
        // not read from the screen when the task runs.
        activity.userController.sendUserUpdate(0, AccountCallback.AccountRequest.UPDATE_USER, user, true);
    }
}
