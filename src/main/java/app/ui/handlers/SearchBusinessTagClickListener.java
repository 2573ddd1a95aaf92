/*
 * Click handler that hides the keyboard and searches with both the text of the second search field
 * and the Account kept as its tag.
 */
package app.ui.handlers;

import android.view.View;

import app.model.Account;
import app.util.AppUtils;
import br.com.telletec.taxion.ui.ActSearchBusiness;

public class SearchBusinessTagClickListener implements View.OnClickListener {

    private final ActSearchBusiness business;

    public SearchBusinessTagClickListener(ActSearchBusiness business) {
        this.business = business;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(v.getContext(), business.searchField2);
        // A field with no tag yields null, which the cast lets through to BusinessSearchTask.
        Account acc = (Account) business.searchField2.getTag();

        String phone = business.searchField2.getText().toString();
        // Runs at once, because clicks arrive on the UI thread.
        business.runOnUiThread(new BusinessSearchTask(business, acc, phone));
    }

}
