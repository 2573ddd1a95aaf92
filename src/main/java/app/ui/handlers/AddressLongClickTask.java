/*
 * Opens a confirmation dialog on ActAddress for a long-pressed favorite, as a Runnable that can be
 * posted to run later. The dialog's answers come back tagged with group 4 and the favorite.
 */
package app.ui.handlers;

import app.model.Favorite;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActAddress;

public class AddressLongClickTask implements Runnable {
    public final ActAddress address;
    public final Favorite message;

    public AddressLongClickTask(ActAddress address2, Favorite message2) {
        address = address2;
        message = message2;
    }

    @Override
    public final void run() {
        // The prompt names the favorite. Both buttons carry group 4 and the favorite: 1 for
        // cancel, 2 for yes.
        address.dialog.showSimple(2131230965, false, false);
        // The favorite's name fills the placeholder of msg_solicitation_28, so a null name shows
        // as null.
        address.dialog.setInfoText(address.getString(R.string.msg_solicitation_28, this.message.name));
        address.dialog.addButton(address.getString(R.string.lbl_cancel), 4, 1, message);
        address.dialog.addButton(address.getString(R.string.lbl_yes), 4, 2, message);
    }
}
