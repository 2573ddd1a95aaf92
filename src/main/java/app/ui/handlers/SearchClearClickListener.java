/*
 * Clears the secondary business search and restores the primary search box, then reruns the
 * business search with the primary field's text.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActSearchBusiness;

import java.util.ArrayList;

public class SearchClearClickListener implements View.OnClickListener {
    public final ActSearchBusiness business;
    
    public SearchClearClickListener(ActSearchBusiness business) {
        this.business = business;
    }
    
    @Override
    public void onClick(View v) {
    	business.findViewById(R.id.lytBoxSearch).setVisibility(View.VISIBLE);
    	business.infoLabel.setText("");
    	business.infoLabel.setVisibility(View.GONE);
    	// The tag is reset along with the text so no earlier selection stays attached to the
    	// field.
    	business.searchField2.setTag(null);
    	business.searchField2.setText("");
    	business.findViewById(R.id.lytFooter).setVisibility(View.GONE);
    	business.findViewById(R.id.lytBoxSearch2).setVisibility(View.GONE);
    	// The list is emptied before the new search so old results do not remain on screen.
    	business.showBusinesses(new ArrayList<>(), 0);
		business.runOnUiThread(new SearchBusinessRunnable(business, business.searchField.getText().toString()));
    }
}
