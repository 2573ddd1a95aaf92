/*
 * Shows the avatar on the main screen when account events arrive. Only onError does any work: an
 * AVATAR event that carries data has that data cast to a Bitmap and passed to
 * ActMainNew.setUserPhoto. The other callbacks are empty.
 */
package app.ui.handlers;

import android.graphics.Bitmap;

import app.model.AccountCallback;
import br.com.telletec.taxion.ui.ActMainNew;

public class AvatarCallback implements AccountCallback {
    private final ActMainNew screen;

    @Override
    public void onValidated(boolean valid) {
    }

    public AvatarCallback(ActMainNew activity) {
        screen = activity;
    }

    @Override
    public void onRequestCompleted(AccountResult result, AccountRequest request, String response, String message) {
    }

    @Override
    public void onLogout(LogoutResult result) {
    }

    @Override
    public void onError(AccountEvent event, Object data) {
        // A null payload or any other event leaves the photo unchanged. The cast assumes AVATAR
        // data is always a Bitmap.
        if (event == AccountEvent.AVATAR && data != null) {
            ActMainNew.setUserPhoto(screen, (Bitmap) data);
        }
    }
}
