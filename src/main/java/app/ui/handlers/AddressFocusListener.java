/*
 * Switches the main screen's address field between an editing look and a display look as it gains
 * or loses focus.
 */
package app.ui.handlers;

import android.view.Gravity;
import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActMain;

public class AddressFocusListener implements View.OnFocusChangeListener {

    public final ActMain activity;

    public AddressFocusListener(ActMain activity) {

        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus) {
            // On focus, the label is hidden and the text turns black and left-aligned for typing.
            activity.findViewById(R.id.lblAddress).setVisibility(View.GONE);
            activity.addressHereEdit.setTextColor(activity.getResources().getColor(R.color.black));
            activity.addressHereEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else {
            activity.findViewById(R.id.lblAddress).setVisibility(View.VISIBLE);
            activity.addressHereEdit.setTextColor(activity.getResources().getColor(R.color.gray_dark));
            // On losing focus, the label returns and the text turns dark gray and right-aligned.
            // When the field is empty, its tag must be non-null here, because it is read with
            // toString.
            activity.addressHereEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            // Restore the default text kept in the tag when the field is left empty
            if (activity.addressHereEdit.getText().toString().equals(""))
                activity.addressHereEdit.setText(activity.addressHereEdit.getTag().toString());
        }
    }
}
