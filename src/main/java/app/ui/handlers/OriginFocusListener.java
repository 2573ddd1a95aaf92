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
            // Marks the origin as the active field (1).
            activity.focusedField = 1;
            // Clear the placeholder shown while the location is being resolved
            if (activity.originInput.getText().toString().equals(activity.getString(R.string.lbl_locating)))
                activity.originInput.setText("");
            activity.originOptions.setVisibility(View.VISIBLE);
            activity.styleField(R.id.lytOrigin, R.id.txtOrigin, R.drawable.mol_top_cornes_select, R.color.black);
            // Collapses the panel while the origin is being edited.
            ActAddress.togglePanel(activity, false);
        } else {
            // Leaving focus hides the options and restores the unselected background and dark gray
            // text. The entered text is kept.
            activity.originOptions.setVisibility(View.GONE);
            activity.styleField(R.id.lytOrigin, R.id.txtOrigin, R.drawable.mol_top_cornes, R.color.gray_dark);
        }
    }
}
