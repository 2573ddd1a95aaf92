/*
 * Click handler that hides the keyboard and starts a business search by the phone text in the
 * search field.
 */
package app.ui.handlers;

import android.view.View;

import app.util.AppUtils;
import br.com.telletec.taxion.ui.ActSearchBusiness;

public class SearchBusinessClickListener implements View.OnClickListener {

    private final ActSearchBusiness activity;

    public SearchBusinessClickListener(ActSearchBusiness activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(v.getContext(), activity.searchField);

        // Taken raw, with no trimming or validation; an empty field gives an empty string.
        String phone = activity.searchField.getText().toString();
        // Click handlers run on the UI thread, where runOnUiThread runs the task at once.
        activity.runOnUiThread(new SearchBusinessRunnable(activity, phone));
    }

}
