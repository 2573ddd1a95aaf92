/*
 * Runnable that forwards a stored account item and search text to the dispatch controller's
 * searchBusiness call, with 0 and true as fixed arguments; nothing here catches its exceptions.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActSearchBusiness;

import app.model.Account;

public class SearchBusinessRunnable2 implements Runnable {
    public final ActSearchBusiness activity;
    public final Account businessItem;
    public final String businessText;

    public SearchBusinessRunnable2(ActSearchBusiness activity, Account businessItem, String businessText) {
        this.activity = activity;
        this.businessItem = businessItem;
        this.businessText = businessText;
    }

    @Override
    public void run() {
        this.activity.ctrDisp.searchBusiness(0, businessItem, businessText, true);
    }
}
