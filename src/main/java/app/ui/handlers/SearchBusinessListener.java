/*
 * Service callback for the business search screen in which only onSucceeded acts. A String result
 * is shown as a message in the progress dialog. Any other result is taken as a list of businesses
 * and passed to showBusinesses, with a search type derived from which of searchField2 and
 * searchField3 carry a tag, and the empty-results footer is toggled along the way. Every other
 * callback is empty, so failures and timeouts show nothing from here.
 */
package app.ui.handlers;

import android.view.View;

import app.model.CardOption;
import app.model.Place3;
import app.model.ServiceListener;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActSearchBusiness;

import java.util.ArrayList;
import java.util.List;

public class SearchBusinessListener implements ServiceListener {
    private final ActSearchBusiness activity;

    public SearchBusinessListener(ActSearchBusiness activity) {
        this.activity = activity;
    }

    @Override
    public void onReset(ServiceResult result) {
    }

    @Override
    public void onStarted(ServiceResult result) {
    }

    @Override
    public void onSucceeded(ServiceResult result, Object obj) {
        // The String check must come first, because anything else is cast to ArrayList without a
        // check.
        if (obj instanceof String) {
            activity.progressDialog.showSimple(2131230965, false, false);
            // The message is handed to hideAfter along with 3000, and this path returns without
            // touching the list.
            activity.progressDialog.hideAfter((String) obj, -1, 3000, null);
            return;
        }
        ArrayList businesses = (ArrayList) obj;
        // searchType stays 0 when searchField2 has no tag, whatever searchField3 holds, and in
        // that case the footer keeps its current visibility.
        int searchType = 0;
        // For example, searchField2 tagged, searchField3 untagged and 0 businesses gives a visible
        // footer and type 1; with 3 businesses the footer is hidden instead.
        if (activity.searchField2.getTag() != null && activity.searchField3.getTag() == null) {
            if (businesses.size() == 0) {
                activity.findViewById(R.id.lytFooter).setVisibility(View.VISIBLE);
            } else {
                activity.findViewById(R.id.lytFooter).setVisibility(View.GONE);
            }
            searchType = 1;
        } else if (activity.searchField2.getTag() != null && activity.searchField3.getTag() != null) {
            if (businesses.size() == 0) {
                activity.findViewById(R.id.lytFooter).setVisibility(View.VISIBLE);
            } else {
                activity.findViewById(R.id.lytFooter).setVisibility(View.GONE);
            }
            searchType = 2;
        }
        activity.showBusinesses(businesses, searchType);
    }

    @Override
    public void onSaved(ServiceResult result, Object obj) {
    }

    @Override
    public void onUpdated(ServiceResult result, Object obj) {
    }

    @Override
    public void onRemoved(ServiceResult result, Object obj) {
    }

    @Override
    public void onLoaded(ServiceResult result, Object obj) {
    }

    @Override
    public void onDetailLoaded(ServiceResult result, Object obj) {
    }

    @Override
    public void onTextReceived(ServiceResult result, String msg) {
    }

    @Override
    public void onPairReceived(ServiceResult result, String msg1, String msg2) {
    }

    @Override
    public void onCountReceived(ServiceResult result, int count) {
    }

    @Override
    public void onItemAdded(ServiceResult result, Object obj) {
    }

    @Override
    public void onListLoaded(ServiceResult result, ArrayList<CardOption> cardList) {
    }

    @Override
    public void onPlacesLoaded(ServiceResult result, List<Place3> places) {
    }

    @Override
    public void onFound(ServiceResult result, Object obj) {
    }

    @Override
    public void onDataReceived(ServiceResult result, String msg, String data) {
    }

    @Override
    public void onToggled(ServiceResult result, boolean turnedOn) {
    }

    @Override
    public void onAppended(ServiceResult result, Object obj) {
    }

    @Override
    public void onCleared(ServiceResult result) {
    }

    @Override
    public void onMessage(String msg) {
    }

    @Override
    public void onChanged(ServiceResult result, Object obj) {
    }

    @Override
    public void onTimeout(ServiceResult result) {
    }

    @Override
    public void onExpired(ServiceResult result) {
    }

    @Override
    public void onFinished(ServiceResult result) {
    }

    @Override
    public void onCanceled(ServiceResult result) {
    }

    /**
     * A failure leaves the previous list and footer as they are.
     */
    @Override
    public void onFailed(ServiceResult result, String msg) {
    }
}
