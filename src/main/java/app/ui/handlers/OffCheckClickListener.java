/*
 * Handles the close-value check on the set-off screen. While the session's closeValueAmount is 0.0
 * a click only toggles the checkbox; otherwise it sets setOff to 0, sets closeValue and finishes
 * the screen with a true result.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActSetOff;
import br.com.telletec.taxion.ui.App;

public class OffCheckClickListener implements View.OnClickListener {
    private final ActSetOff screen;

    public OffCheckClickListener(ActSetOff screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // The comparison is against exactly 0.0, so any other amount, negative included, takes the
        // finishing branch.
        if (App.session.settings.closeValueAmount == 0.0) {
            screen.closeValueCheck.setChecked(!screen.closeValueCheck.isChecked());
        } else {
            screen.setOff = 0;
            screen.closeValue = true;
            ActSetOff.finishWithResult(screen, true);
        }
    }
}
