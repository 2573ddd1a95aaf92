/*
 * Confirm handler for ActSetOff that stores the option0Layout tag as setOff and the checkbox state
 * as closeValue, then calls finishWithResult with true.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActSetOff;

public class SetOffClickListener implements View.OnClickListener {
    public final ActSetOff activity;

    public SetOffClickListener(ActSetOff activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ActSetOff activity = this.activity;
        // The tag must hold an Integer or null, or the cast throws ClassCastException.
        activity.setOff = (Integer)activity.option0Layout.getTag();
        this.activity.closeValue = this.activity.closeValueCheck.isChecked();
        ActSetOff.finishWithResult(this.activity, true);
    }

}
