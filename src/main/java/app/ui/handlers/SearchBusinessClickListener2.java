/*
 * Opens the reason dialog for the Account stored in a search field's tag. It prefers the third
 * field's tag and falls back to the second field's tag, which is passed on even if it is null.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActSearchBusiness;

import app.model.Account;

public class SearchBusinessClickListener2 implements View.OnClickListener {

    public final ActSearchBusiness business;

    public SearchBusinessClickListener2(ActSearchBusiness searchBusiness) {
        this.business = searchBusiness;
    }


    @Override
    public void onClick(View view) {
        if (business.searchField3.getTag() != null) {
            ActSearchBusiness.showReasonDialog(business, (Account) business.searchField3.getTag());
        } else {
            ActSearchBusiness.showReasonDialog(business, (Account) business.searchField2.getTag());
        }
    }
}
