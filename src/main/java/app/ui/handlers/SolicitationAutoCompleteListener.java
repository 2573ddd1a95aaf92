/*
 * Autocomplete listener for the solicitation screen. It keeps a reference to the activity and
 * declares no methods of its own.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.util.ClsCustomAutoCompleteTextView;

public class SolicitationAutoCompleteListener implements ClsCustomAutoCompleteTextView.AutoCompleteListener {

    public final ActSolicitation solicitationActivity;

    public SolicitationAutoCompleteListener(ActSolicitation solicitationActivity) {
        this.solicitationActivity = solicitationActivity;
    }
}
