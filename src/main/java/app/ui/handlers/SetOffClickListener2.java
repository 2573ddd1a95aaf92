/*
 * Confirms the set-off screen. It stores option1Layout's Integer tag as setOff and the close-value
 * checkbox state, then finishes with a true result.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActSetOff;

public class SetOffClickListener2 implements View.OnClickListener {

    public final ActSetOff setOff;

    public SetOffClickListener2(ActSetOff setOff) {
        this.setOff = setOff;
    }

    @Override
    public void onClick(View view) {
        // Unboxing a null tag throws NullPointerException, and a non-Integer tag fails the cast.
        setOff.setOff = (Integer) setOff.option1Layout.getTag();
        setOff.closeValue = setOff.closeValueCheck.isChecked();
        ActSetOff.finishWithResult(setOff, true);
    }
}
