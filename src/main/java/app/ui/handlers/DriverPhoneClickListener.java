/*
 * Click handler for the driver phone field that asks a question only when a phone number is shown.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActDispatch;

public class DriverPhoneClickListener implements View.OnClickListener {

  public final ActDispatch activity;

  public DriverPhoneClickListener (ActDispatch activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // With empty phone text the tap does nothing; otherwise msg_dispatch_6 is asked with code 5.
    if (!activity.txtCooperadoPhone.getText().toString().equals("")) {
      ActDispatch.askQuestion(activity, activity.getString(R.string.msg_dispatch_6),
              5);
    }
  }

}
