/*
 * Deferred business search: it keeps the activity, an Account and the query text from construction
 * and, when run, passes them to the activity's ctrDisp.searchBusinesses.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActSearchBusiness;

import app.model.Account;

public class BusinessSearchTask implements Runnable {
    private final ActSearchBusiness business;
    private final Account item;
    private final String query;

    
    public BusinessSearchTask(ActSearchBusiness activity, Account sender, String text) {
        this.business = activity;
        this.item = sender;
        this.query = text;
    }

    @Override
    public void run() {
        business.ctrDisp.searchBusinesses(0, item, query, true);
    }

}
