/*
 * Click handler that flips the activity's layoutModeValue and applies the new value through
 * setLayoutMode.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActSolicitation;

public class SolicitationAdvanceClickListener implements View.OnClickListener {
    private final ActSolicitation solicitation;

    
    public SolicitationAdvanceClickListener(ActSolicitation activity) {
        this.solicitation = activity;
    }

    @Override
    public void onClick(View v) {
        // Toggles layoutMode between 0 and 1. Any other value becomes 1.
        int newValue = solicitation.layoutModeValue == 0 ? 1 : 0;
        // Traced: 0 becomes 1, and 1 or any other nonzero value becomes 0. The field is written
        // before setLayoutMode runs.
        solicitation.layoutModeValue = newValue;
        solicitation.setLayoutMode(newValue);
    }

}
