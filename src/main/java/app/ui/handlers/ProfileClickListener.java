/*
 * Opens ActPerfil when the attached view is clicked, building the intent from that view's context
 * and starting it through ActMainNew.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ActPerfil;

public class ProfileClickListener implements View.OnClickListener {
    private final ActMainNew mainNew;

    public ProfileClickListener(ActMainNew amn) {
        this.mainNew = amn;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), ActPerfil.class);
        mainNew.startActivity(intent);
    }
}
