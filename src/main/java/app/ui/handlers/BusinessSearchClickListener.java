/*
 * Click handler for the business search screen. It first hides the keyboard, then reads the
 * Account kept as the search field's tag and the typed text, and hands both to
 * SearchBusinessRunnable2.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActSearchBusiness;

import app.model.Account;
import app.util.AppUtils;

public class BusinessSearchClickListener implements View.OnClickListener {

    public final ActSearchBusiness business;

    public BusinessSearchClickListener(final ActSearchBusiness business) {

        this.business = business;

    }

    @Override
    public void onClick(final View v) {

        AppUtils.hideKeyboard(v.getContext(), this.business.searchField3);

        final Account account = (Account) this.business.searchField3.getTag();
        final String ps = this.business.searchField3.getText().toString();
        // Clicks arrive on the UI thread, so runOnUiThread runs the search runnable right away
        // rather than queueing it.
        this.business.runOnUiThread(new SearchBusinessRunnable2(this.business, account, ps));


    }

}
