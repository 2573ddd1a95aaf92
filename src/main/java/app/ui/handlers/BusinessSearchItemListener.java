/*
 * Handles a tap on a business search result. With cost centers off, the tapped account is returned
 * at once. With them on, taps move through search stages. The tags of searchField2 and
 * searchField3 hold the accounts picked so far, and they decide which stage the next tap reaches.
 */
package app.ui.handlers;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActSearchBusiness;
import br.com.telletec.taxion.ui.App;

import app.model.Account;

import common.text.StringUtils;

import java.util.ArrayList;

public class BusinessSearchItemListener implements AdapterView.OnItemClickListener {

    private final ActSearchBusiness business;

    public BusinessSearchItemListener(ActSearchBusiness business) {
        this.business = business;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (App.session.settings.costCenterEnabled) {
            this.business.infoLabel.setVisibility(View.VISIBLE);
            Account account = (Account) this.business.adapter.getItem(position);
            // First pick. No account is stored yet, so the tapped one is kept as the company and
            // the second search box is shown (0 is View.VISIBLE, 8 is View.GONE). The result list
            // is then emptied for the next search.
            if (this.business.searchField2.getTag() == null) {
                this.business.searchField2.setTag(account);
                this.business.infoLabel.setText(Html.fromHtml(StringUtils.newBuilder("Empresa: <strong>").append(account.companyName).append("</strong>").toString()));
                this.business.findViewById(R.id.lytFooter).setVisibility(0);
                this.business.findViewById(R.id.lytBoxSearch).setVisibility(8);
                this.business.findViewById(R.id.lytBoxSearch2).setVisibility(0);
                this.business.findViewById(R.id.lytBoxSearch3).setVisibility(8);
                this.business.showBusinesses(new ArrayList<>(), 0);
            } else if (this.business.searchField3.getTag() != null) {
                // A cost-center account is already stored in searchField3's tag, so this tap ends
                // the flow by opening the reason dialog with the tapped account.
                ActSearchBusiness.showReasonDialog(this.business, (Account) this.business.adapter.getItem(position));
            } else {
                // Second pick. The label shows the tapped account's company and cost center.
                // Storing it in searchField3's tag sends the next tap to the reason dialog.
                this.business.infoLabel.setText(Html.fromHtml(StringUtils.newBuilder("Empresa: <strong>").append(account.companyName).append("</strong><br><small>C. Custo: <strong>").append(account.costCenterName).append("</strong></small>").toString()));
                this.business.searchField3.setTag(account);
                this.business.findViewById(R.id.lytFooter).setVisibility(0);
                this.business.findViewById(R.id.lytBoxSearch).setVisibility(8);
                this.business.findViewById(R.id.lytBoxSearch2).setVisibility(8);
                this.business.findViewById(R.id.lytBoxSearch3).setVisibility(0);
                this.business.showBusinesses(new ArrayList<>(), 0);
            }
            // Returning here keeps the cost-center flow from also finishing the screen.
            return;
        }
        // Without cost centers, a single tap picks the account and finishes the search.
        ActSearchBusiness.finishWithBusiness(this.business, (Account) this.business.adapter.getItem(position));
    }

}
