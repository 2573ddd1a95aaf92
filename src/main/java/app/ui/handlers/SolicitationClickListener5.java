package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActSolicitation;

public class SolicitationClickListener5 implements View.OnClickListener {
    public final ActSolicitation activity;

    public SolicitationClickListener5(ActSolicitation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Validation happens in validateAndConfirm. This listener only passes true and 1.
        ActSolicitation.validateAndConfirm(activity, true, 1);
    }
}
