/*
 * Focus listener for the address popup's search field. It empties the field when focus leaves and
 * the field's tag is the Integer 0.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActAddressPopup;

public class PopupFocusClearListener implements View.OnFocusChangeListener {

    public final ActAddressPopup popup;

    public PopupFocusClearListener(final ActAddressPopup popup) {

        this.popup = popup;

    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {

        // The && stops when focus is gained, so the tag is only read on focus loss. At that point
        // the tag must be a non-null Integer, or the cast and unboxing throw.
        if (!hasFocus && (Integer) this.popup.searchField.getTag() == 0) {
            this.popup.searchField.setTag(0);
            this.popup.searchField.setText("");
        }

    }

}
