/*
 * TimerTask that gives focus to the address popup's search field once its timer fires.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActAddressPopup;

import java.util.TimerTask;

public class PopupFocusTask extends TimerTask {

    public final ActAddressPopup popup;

    public PopupFocusTask(final ActAddressPopup popup) {

        super();
        this.popup = popup;

    }

    @Override
    public void run() {

        // The timer thread is not the UI thread, so requestFocus is posted to the activity's UI
        // thread instead of being called here.
        this.popup.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                PopupFocusTask.this.popup.searchField.requestFocus();

            }

        });

    }

}
