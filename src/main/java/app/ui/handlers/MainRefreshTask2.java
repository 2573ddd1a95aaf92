/*
 * Runnable for ActMain that does nothing until App.settings is set; then it leaves address edit
 * mode, refills the address and focuses an empty field, in that order.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

public class MainRefreshTask2 implements Runnable {
    public final ActMain activity;

    public MainRefreshTask2(ActMain activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (App.settings != null) {
            activity.setAddressEditMode(false);
            activity.fillAddressSafely();
            activity.focusEmptyField();
        }
    }
}
