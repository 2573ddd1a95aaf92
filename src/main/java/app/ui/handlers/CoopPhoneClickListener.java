/*
 * On a click, if the dispatch screen's cooperative phone text is not empty, asks the question
 * msg_dispatch_3 under option 2. In DialogButtonListener, a first action with option 2 calls the
 * number in txtCoopPhone.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActDispatch;

public class CoopPhoneClickListener implements View.OnClickListener {
    public final ActDispatch activity;

    @Override
    public void onClick(View view) {
        if (!this.activity.txtCoopPhone.getText().toString().equals("")) {
            ActDispatch host = this.activity;
            ActDispatch.askQuestion(
                    host,
                    host.getString(R.string.msg_dispatch_3),
                    2
            );
        }
    }

    public CoopPhoneClickListener(ActDispatch activity) {
        this.activity = activity;
    }
}
