/*
 * Lets the user ask for a new SMS validation code only after 120000 ms, or two minutes, have
 * passed since startTimeSms; earlier taps show a warning that hides after 3000 ms.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActValidation;

public class NewCodeClickListener implements View.OnClickListener {

  public final ActValidation activity;

  public NewCodeClickListener (ActValidation activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (System.currentTimeMillis() - activity.startTimeSms < 120000) {
      activity.dialog.showSimple(2131230903, false, false);
      activity.dialog.hideAfter(activity.getString(R.string.msg_warning_new_code),
              -1, 3000, null);
    } else {
      activity.runOnUiThread(new ValidationSmsRunnable(activity));
    }
  }

}
