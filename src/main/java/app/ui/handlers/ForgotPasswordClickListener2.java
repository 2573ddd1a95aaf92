/*
 * Click handler that hands the email field's current text to the forgot-password activity's
 * showMessageOnUi.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActForgotPassword;

public class ForgotPasswordClickListener2 implements View.OnClickListener {
    public final ActForgotPassword activity;

    public ForgotPasswordClickListener2(ActForgotPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ActForgotPassword activity = this.activity;
        // Reads the text at click time, so it reflects the latest input.
        activity.showMessageOnUi(activity.emailField.getText().toString());
    }
}
