/*
 * When clicked, reads the code typed on the validation screen and runs ValidationRunnable with it.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActValidation;

public class ValidationClickListener implements View.OnClickListener {

    public final ActValidation validationActivity;

    public ValidationClickListener(ActValidation validationActivity) {
        this.validationActivity = validationActivity;
    }

    @Override
    public void onClick(View view) {
        // The code is read at click time, so whatever was typed last is validated.
        String code = validationActivity.codeInput.getText().toString();
        // Click handlers run on the UI thread, so runOnUiThread runs the runnable right away.
        validationActivity.runOnUiThread(new ValidationRunnable(validationActivity, code));
    }
}
