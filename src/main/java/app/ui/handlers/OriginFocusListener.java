/*
 * Styles the address screen's origin field on focus changes and, on focus, marks it as the active
 * field by setting action to 1.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActAddress;

public class OriginFocusListener implements View.OnFocusChangeListener {

    public final ActAddress activity;

    public OriginFocusListener(ActAddress activity) {

        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus) {
            activity.action = 1;
            // Clear the placeholder shown while the location is being resolved
            if (activity.originEdit.getText().toString().equals(activity.getString(R.string.lbl_locating)))
                activity.originEdit.setText("");
            activity.originClear.setVisibility(View.VISIBLE);
            activity.setFieldStyle(R.id.lytOrigin, R.id.txtOrigin, R.drawable.mol_top_cornes_select, R.color.black);
            // Focusing the origin hides the map through toggleMapVisibility with false; losing
            // focus does not show it again here.
            ActAddress.toggleMapVisibility(activity, false);
        } else {
            activity.originClear.setVisibility(View.GONE);
            activity.setFieldStyle(R.id.lytOrigin, R.id.txtOrigin, R.drawable.mol_top_cornes, R.color.gray_dark);
        }
    }
}
