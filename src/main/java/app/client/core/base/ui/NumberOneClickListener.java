/*
 * On a click, focuses the new login screen's number field, places the cursor after its last
 * character and opens the soft keyboard, so typing goes on at the end of the text already there.
 */
package app.client.core.base.ui;

import android.view.View;

import br.com.telletec.taxion.ui.ActLoginNew;

import app.util.AppUtils;

public class NumberOneClickListener implements View.OnClickListener {
    private final ActLoginNew activity;

    public NumberOneClickListener(ActLoginNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.numberField.requestFocus();
        activity.numberField.setSelection(activity.numberField.getText().length());
        AppUtils.showKeyboard(v.getContext(), activity.numberField);
    }


}
