/*
 * Handles a click by treating the Account stored as the tag of the second search field as the
 * current pick. It reveals the second search box and labels it with that account's name. It then
 * resets the third level, empties the business list and starts a BusinessSearchTask for that
 * account and the field's text.
 */
package app.ui.handlers;

import android.view.View;

import app.model.Account;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActSearchBusiness;

import java.util.ArrayList;

public class BusinessSearchClickListener2 implements View.OnClickListener {
    public final ActSearchBusiness businessActivity;

    public BusinessSearchClickListener2(ActSearchBusiness activity){
        businessActivity = activity;
    }

    @Override
    public void onClick(View v) {
        businessActivity.findViewById(R.id.lytBoxSearch2).setVisibility(View.VISIBLE);
        // The tag must already hold an Account, because its name is read straight away.
        businessActivity.infoLabel.setText(((Account)businessActivity.searchField2.getTag()).name);
        businessActivity.searchField3.setTag(null);
        businessActivity.searchField3.setText("");
        businessActivity.findViewById(R.id.lytBoxSearch3).setVisibility(View.GONE);
        // Clearing the list first keeps the previous results from showing while the new search
        // runs.
        businessActivity.showBusinesses(new ArrayList<>(), 0);
        businessActivity.runOnUiThread(new BusinessSearchTask(businessActivity,
                (Account)businessActivity.searchField2.getTag(),
                businessActivity.searchField2.getText().toString()));
    }
}
