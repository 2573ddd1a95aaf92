/*
 * On click, stores option three's tagged integer as the set-off choice and the checkbox state as
 * closeValue, then finishes the activity with a result.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActSetOff;

public class OptionClick3 implements View.OnClickListener {
    public final ActSetOff setOff;

    public OptionClick3(ActSetOff setOff2) {
        setOff = setOff2;
    }

    @Override
    public final void onClick(View v) {
        setOff.setOff = (Integer) setOff.option3Layout.getTag();
        setOff.closeValue = setOff.closeValueCheck.isChecked();
        ActSetOff.finishWithResult(setOff, true);
    }
}
