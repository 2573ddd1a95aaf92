/*
 * Forwards a click to the static ActRegisterCard.submitCard, passing the activity it was built
 * with, so the button shares that submission path.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActRegisterCard;

public class RegisterCardClickListener implements View.OnClickListener {
    public final ActRegisterCard registerCardActivity;

    public RegisterCardClickListener(ActRegisterCard activity){
        registerCardActivity = activity;
    }

    @Override
    public void onClick(View v) {
        ActRegisterCard.submitCard(registerCardActivity);
    }
}
