/*
 * Holds a text view and a fixed string, and sets that string on the view when run, so the update
 * can be posted and applied later.
 */
package app.ui.handlers;

import android.widget.TextView;

import br.com.telletec.taxion.ui.ActAddress;

public class AddressTextRunnable implements Runnable {

    private final TextView view;
    private final String text;

    public AddressTextRunnable(ActAddress address, TextView view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void run() {
        this.view.setText(this.text);
    }
}
